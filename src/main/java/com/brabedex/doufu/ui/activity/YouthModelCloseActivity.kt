/*
 * Asks for the stored four-digit youth-mode password and, when it matches, switches the mode off.
 * A TextWatcher on the input field etPwd mirrors its length into four mask cells and copies its
 * text into inputPwd, which the confirm button's listener reads. On a match, the listener records
 * the current time, clears the stored password, reopens MainHomeActivity and posts a youth_model
 * EventBus event before finishing. On a mismatch, it empties the field and stays on this screen.
 * The password it checks is the one YouthModelSetPwdActivity saves under the same preference key.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.brabedex.doufu.R
import com.brabedex.doufu.event.BaseEventBusBean
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.util.TimeDateFunction
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences
import kotlinx.android.synthetic.main.activity_youth_mode_pwd.*
import org.greenrobot.eventbus.EventBus

class YouthModelCloseActivity : DiaobaoBaseActivity() {

    companion object {
        /**
         * Launches with an explicit Intent that carries no extras, so the screen always starts
         * with an empty entry.
         */
        fun startActivity(context: Context) {
            val intent = Intent()
            intent.setClass(context, YouthModelCloseActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Mirror of etPwd's text, refreshed in afterTextChanged; the confirm handler checks only this
     * field, never etPwd directly.
     */
    private var inputPwd: String = "";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_mode_pwd)

        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows one mask character per entered digit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null s or a length above four matches no branch, so the cells keep their
                // previous marks; e.g. typing a third digit sets the third cell to * and leaves
                // the fourth empty.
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
                    4 -> {
                        tvPwd1.text = "*"
                        tvPwd2.text = "*"
                        tvPwd3.text = "*"
                        tvPwd4.text = "*"
                    }
                }
            }

            // Runs after every edit, including the setText("") on a wrong password, so inputPwd
            // follows the field.
            override fun afterTextChanged(s: Editable?) {
                inputPwd = s.toString()
            }

        })

        tvTitle.text = "关闭青少年模式"
        tvDesc.text = "请输入密码确认"
        btnSure.text = "确认"
        tvFindPwd.visibility = View.VISIBLE

        tvFindPwd.setOnClickListener {
            YouthModelFindPwdActivity.startActivity(getThisActivity())
        }

        btnSure.setOnClickListener {
            // Only an entry of exactly four characters is compared with the stored value; anything
            // shorter gets the incomplete-password toast at the end.
            if (inputPwd.length == 4) {
                // Reads the value YouthModelSetPwdActivity saved under youth_model_pwd, with an
                // empty string as the default.
                var shareUserName = DiaoBaoSharedPreferences.getSharedPreferencesValueToString(
                    "youth_model_pwd",
                    getThisActivity(), ""
                )
                if (inputPwd == shareUserName) {
                    // Records when the mode was switched off, under its own key, before the
                    // password is wiped.
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToLong(
                        "youth_model_dialog_TIME",
                        TimeDateFunction.getCurrTime(), this
                    )
                    // Overwrites the stored password with an empty string;
                    // YouthModelSetPwdActivity writes a new one under this same key.
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToString(
                        "youth_model_pwd",
                        "", getThisActivity()
                    )
                    Toast.makeText(getThisActivity(), "青少年模式已关闭", Toast.LENGTH_LONG).show()

                    // Returns to MainHomeActivity with index 0 as an extra, then posts the
                    // youth_model event so EventBus subscribers can react, and only then finishes
                    // this screen.
                    var intent: Intent = Intent();
                    intent.setClass(getThisActivity(), MainHomeActivity::class.java)
                    intent.putExtra("index", 0);
                    startActivity(intent)

                    val event = BaseEventBusBean()
                    event.tag = "youth_model"
                    EventBus.getDefault().post(event)

                    finish()
                } else {
                    // Clearing the field fires the TextWatcher, which blanks all four cells and
                    // resets inputPwd; the next line also resets it directly.
                    etPwd.setText("")
                    inputPwd = ""
                    Toast.makeText(getThisActivity(), "密码不正确，请重新输入", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(getThisActivity(), "请输入完整密码", Toast.LENGTH_LONG).show()
            }
        }
    }
}
