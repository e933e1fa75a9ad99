/*
 * Shows a lock screen that closes only when a four-character password matching the stored one is
 * entered. A text watcher on etPwd keeps inputPwd in step with the field and puts one asterisk
 * into the four placeholders for each character typed. The confirm button checks inputPwd against
 * the saved preference, then either finishes the screen or clears the field and shows a toast. A
 * link opens the password recovery screen, and the back key is kept away from the default key
 * handling.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences
import kotlinx.android.synthetic.main.activity_youth_mode_pwd.*

class YouthModelTipActivity() : DiaobaoBaseActivity() {

    // Latest text of etPwd, updated after every edit; the confirm check reads this value rather
    // than the field itself.
    private var inputPwd = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_mode_pwd)
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                inputPwd = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Mask one placeholder per entered digit
                when (s?.length) {
                    0 -> {
                        tvPwd1.text = ""
                        tvPwd2.text = ""
                        tvPwd3.text = ""
                        tvPwd4.text = ""
                    }
                    1 -> {
                        tvPwd1.text = "*"
                        tvPwd2.text = ""
                        tvPwd3.text = ""
                        tvPwd4.text = ""
                    }
                    2 -> {
                        tvPwd1.text = "*"
                        tvPwd2.text = "*"
                        tvPwd3.text = ""
                        tvPwd4.text = ""
                    }
                    3 -> {
                        tvPwd1.text = "*"
                        tvPwd2.text = "*"
                        tvPwd3.text = "*"
                        tvPwd4.text = ""
                    }
                    // Lengths above 4 match no branch, so the placeholders keep whatever they last
                    // showed.
                    4 -> {
                        tvPwd1.text = "*"
                        tvPwd2.text = "*"
                        tvPwd3.text = "*"
                        tvPwd4.text = "*"
                    }


                }
            }
        })








        // The top area of the layout is hidden, and the title, description and button label are
        // set here in code.
        layTop.visibility = View.INVISIBLE
        tvTitle.text = "防沉迷模式"
        tvDesc.text = "为了保障充足的休息时间，您在每日22时至次日6时期间无法使用豆花阅读，或由监护人输入密码后继续使用。"
        btnSure.text = "确认"
        tvFindPwd.visibility = View.VISIBLE

        tvFindPwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                YouthModelFindPwdActivity.startActivity(getThisActivity())
            }
        })

        btnSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a full four-character entry is compared; for example "123" or "12345" both
                // show the incomplete-password toast.
                if (inputPwd?.length == 4) {
                    // Reads the password saved under "youth_model_pwd", falling back to an empty
                    // string when none is saved; the length check above keeps an empty input from
                    // ever matching that fallback.
                    var oldPwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString(
                        "youth_model_pwd", getThisActivity(), ""
                    )
                    if (inputPwd == oldPwd) {
                        finish()
                    } else {
                        // Clearing the field also fires the watcher, which resets the four
                        // placeholders to empty.
                        etPwd.setText("")
                        inputPwd = ""
                        Toast.makeText(getThisActivity(), "密码不正确，请重新输入", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(getThisActivity(), "请输入完整密码", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back is reported as unhandled without calling super, so the base class's handling of
            // the back key does not run here.
            KeyEvent.KEYCODE_BACK -> return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Builds an explicit intent for this screen with no extras or flags.
         */
        fun startActivity(context: Context) {
            val intent = Intent()
            intent.setClass(context, YouthModelTipActivity::class.java)
            context.startActivity(intent)
        }
    }
}
