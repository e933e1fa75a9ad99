/*
 * Sets the youth-mode password in two steps, using the same layout as the close screen. The
 * isFirstPage flag decides whether the TextWatcher copies etPwd's text into firstPwd or secondPwd.
 * The confirm button first accepts a four-digit entry and relabels the screen for confirmation,
 * then compares the two entries. On a match, it saves the password under youth_model_pwd, reopens
 * MainHomeActivity with index 0 and posts a youth_model event before finishing. On a mismatch, it
 * clears only the second entry.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import com.brabedex.doufu.R
import com.brabedex.doufu.event.BaseEventBusBean
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences
import kotlinx.android.synthetic.main.activity_youth_mode_pwd.*
import org.greenrobot.eventbus.EventBus

class YouthModelSetPwdActivity : DiaobaoBaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent()
            intent.setClass(context, YouthModelSetPwdActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * True while the first entry is being typed; it is set to false once and never back, so after
     * a mismatch the user stays on the confirmation step and firstPwd is kept.
     */
    private var isFirstPage = true
    private var firstPwd: String = "";
    private var secondPwd: String = "";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_mode_pwd)

        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows one mask character per entered digit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same masking as on the close screen: e.g. a length of 2 marks cells one and two,
                // while null or longer text matches no branch.
                when (s?.length) {
                    0 -> {
                        tvPwd1.setText("")
                        tvPwd2.setText("")
                        tvPwd3.setText("")
                        tvPwd4.setText("")
                    }
                    1 -> {
                        tvPwd1.setText("*")
                        tvPwd2.setText("")
                        tvPwd3.setText("")
                        tvPwd4.setText("")
                    }
                    2 -> {
                        tvPwd1.setText("*")
                        tvPwd2.setText("*")
                        tvPwd3.setText("")
                        tvPwd4.setText("")
                    }
                    3 -> {
                        tvPwd1.setText("*")
                        tvPwd2.setText("*")
                        tvPwd3.setText("*")
                        tvPwd4.setText("")
                    }
                    4 -> {
                        tvPwd1.setText("*")
                        tvPwd2.setText("*")
                        tvPwd3.setText("*")
                        tvPwd4.setText("*")
                    }
                }
            }

            // Routes each edit into the value for the current step; the setText("") calls that
            // clear the field also pass through here.
            override fun afterTextChanged(s: Editable?) {
                if (isFirstPage) {
                    firstPwd = s.toString()
                } else {
                    secondPwd = s.toString()
                }
            }

        })

        btnSure.setOnClickListener {
            if (isFirstPage) {
                if (firstPwd.length == 4) {
                    // The flag is flipped before the field is cleared, so the empty text from
                    // setText("") lands in secondPwd. In the opposite order it would wipe
                    // firstPwd, and every later comparison would fail.
                    isFirstPage = false
                    etPwd.setText("")
                    tvTitle.text = "确认密码"
                    tvDesc.text = "再次确认所设置的独立密码"
                    btnSure.text = "确定"

                } else {
                    Toast.makeText(getThisActivity(), "请输入完整密码", Toast.LENGTH_LONG).show()
                }
            } else {
                // Example: a first entry of 1234 and a second of 1243 has length four but differs,
                // so the else branch clears only the second entry; entering 1234 again saves it.
                if (secondPwd.length == 4) {
                    if (firstPwd == secondPwd) {
                        // Saves the confirmed value under the key that YouthModelCloseActivity
                        // reads to check the password.
                        DiaoBaoSharedPreferences.setSharedPreferencesValueToString(
                            "youth_model_pwd",
                            secondPwd, getThisActivity()
                        )
                        Toast.makeText(getThisActivity(), "青少年模式已开启", Toast.LENGTH_LONG).show()

                        // Same exit as the close screen: the home activity with index 0, then the
                        // youth_model event, then finish.
                        var intent: Intent = Intent();
                        intent.setClass(getThisActivity(), MainHomeActivity::class.java)
                        intent.putExtra("index", 0);
                        startActivity(intent)

                        val event = BaseEventBusBean()
                        event.tag = "youth_model"
                        EventBus.getDefault().post(event)

                        finish()
                    } else {
                        // Clearing the field fires the TextWatcher, which blanks the cells and
                        // writes the empty text into secondPwd because isFirstPage is already
                        // false.
                        etPwd.setText("")
                        secondPwd = ""
                        Toast.makeText(getThisActivity(), "两次密码不一致，请重新输入", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(getThisActivity(), "请输入完整密码", Toast.LENGTH_LONG).show()
                }
            }

        }
    }
}
