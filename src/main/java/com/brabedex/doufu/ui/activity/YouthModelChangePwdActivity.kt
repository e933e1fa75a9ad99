/*
 * Runs a three-step screen for changing the youth-mode password, which is four characters long.
 * Step one checks the current password against the value stored in shared preferences. Step two
 * takes a new password, and step three confirms it. One hidden EditText takes the typing. A
 * TextWatcher copies its text into the field for the current step and shows up to four masked
 * cells. The confirm button checks the entry, advances pageIndex, and saves the new password once
 * the two new entries match.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences

class YouthModelChangePwdActivity : DiaobaoBaseActivity() {

    // 0: current password, 1: new password, 2: confirm new password
    private var pageIndex = 0
    /**
     * Each of these holds what was typed while its step was active. They are written by the
     * TextWatcher, so they follow pageIndex rather than the button.
     */
    private var firstPwd = ""
    private var secondPwd = ""
    private var thirdPwd = ""

    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen always opens at step one.
         */
        fun startActivity(context: Context) {
            val intent = Intent()
            intent.setClass(context,YouthModelChangePwdActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_mode_pwd)
        findViewById<EditText>(R.id.etPwd).addTextChangedListener(object : TextWatcher {
            // Sends the whole current text to the field for the active step. Any pageIndex other
            // than 0 or 1 writes to thirdPwd.
            override fun afterTextChanged(s: Editable?) {
                when(pageIndex){
                    0->firstPwd = s.toString()
                    1->secondPwd = s.toString()
                    else-> thirdPwd = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows one "*" per typed character in the first n of four cells, so length 2
                // gives "*", "*", "", "". Null text and lengths over four match no branch and
                // leave the cells as they were.
                when(s?.length){
                    4->{
                        findViewById<TextView>(R.id.tvPwd1).text = "*"
                        findViewById<TextView>(R.id.tvPwd2).text = "*"
                        findViewById<TextView>(R.id.tvPwd3).text = "*"
                        findViewById<TextView>(R.id.tvPwd4).text = "*"
                    }
                    3->{
                        findViewById<TextView>(R.id.tvPwd1).text = "*"
                        findViewById<TextView>(R.id.tvPwd2).text = "*"
                        findViewById<TextView>(R.id.tvPwd3).text = "*"
                        findViewById<TextView>(R.id.tvPwd4).text = ""
                    }
                    2->{
                        findViewById<TextView>(R.id.tvPwd1).text = "*"
                        findViewById<TextView>(R.id.tvPwd2).text = "*"
                        findViewById<TextView>(R.id.tvPwd3).text = ""
                        findViewById<TextView>(R.id.tvPwd4).text = ""
                    }
                    1->{
                        findViewById<TextView>(R.id.tvPwd1).text = "*"
                        findViewById<TextView>(R.id.tvPwd2).text = ""
                        findViewById<TextView>(R.id.tvPwd3).text = ""
                        findViewById<TextView>(R.id.tvPwd4).text = ""
                    }
                    0->{
                        findViewById<TextView>(R.id.tvPwd1).text = ""
                        findViewById<TextView>(R.id.tvPwd2).text = ""
                        findViewById<TextView>(R.id.tvPwd3).text = ""
                        findViewById<TextView>(R.id.tvPwd4).text = ""
                    }
                }
            }

        })
        // Puts the screen into its step-one state: the title, a prompt for the current password,
        // the button label and a visible find-password link.
        findViewById<TextView>(R.id.tvTitle).text = "修改密码"
        findViewById<TextView>(R.id.tvDesc).text = "请输入当前密码"
        findViewById<TextView>(R.id.btnSure).text = "下一步"
        findViewById<TextView>(R.id.tvFindPwd).visibility = View.VISIBLE

        // Opens the find-password screen on top of this one; this activity is not finished.
        findViewById<TextView>(R.id.tvFindPwd).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                YouthModelFindPwdActivity.startActivity(thisActivity)
            }
        })
        findViewById<TextView>(R.id.btnSure).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Each press either rejects the entry with a toast or moves one step forward.
                // There is no path back to an earlier step.
                if (pageIndex==0){
                    if (firstPwd.length==4){
                        // Reads the saved password under key youth_model_pwd, which is the same
                        // key written in the last step.
                        var pwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString(
                                "youth_model_pwd",
                                thisActivity,
                                ""
                        )
                        if (firstPwd == pwd){
                            // pageIndex changes before the field is cleared. The watcher then
                            // writes the cleared text into secondPwd, so firstPwd keeps the
                            // accepted value and step two starts empty.
                            pageIndex = 1
                            findViewById<EditText>(R.id.etPwd).setText("")
                            // Finding the password is offered only while the current password is
                            // being asked for.
                            findViewById<TextView>(R.id.tvFindPwd).visibility = View.GONE
                            findViewById<TextView>(R.id.tvTitle).text = "请输入新密码"
                            findViewById<TextView>(R.id.tvDesc).text = ""
                            findViewById<TextView>(R.id.btnSure).text = "确定"
                        }else{
                            // pageIndex is still 0 here, so clearing the field also empties
                            // firstPwd through the watcher. The user stays on step one.
                            findViewById<EditText>(R.id.etPwd).setText("")
                            firstPwd = ""
                            Toast.makeText(thisActivity,"原密码不正确",Toast.LENGTH_LONG).show()
                        }
                    }else{
                        Toast.makeText(thisActivity,"请输入完整密码",Toast.LENGTH_LONG).show()
                    }
                }else if (pageIndex == 1){
                    if (secondPwd.length==4){
                        // Same order as on step one: the clear that follows resets thirdPwd, not
                        // the new password just accepted.
                        pageIndex = 2
                        findViewById<EditText>(R.id.etPwd).setText("")
                        findViewById<TextView>(R.id.tvTitle).text = "确认新密码"
                        findViewById<TextView>(R.id.tvDesc).text = ""
                        findViewById<TextView>(R.id.btnSure).text = "确定"
                    }else{
                        Toast.makeText(thisActivity,"请输入完整密码",Toast.LENGTH_LONG).show()
                    }
                }else{
                    if (thirdPwd.length==4){
                        // The new password is stored only when both four-character entries are
                        // equal. The activity then finishes.
                        if (secondPwd == thirdPwd){
                            DiaoBaoSharedPreferences.setSharedPreferencesValueToString(
                                    "youth_model_pwd",
                                    thirdPwd,
                                    thisActivity
                            )
                            Toast.makeText(thisActivity,"密码修改成功",Toast.LENGTH_LONG).show()
                            finish()
                        }else{
                            // Only the confirmation is cleared. secondPwd and pageIndex 2 stay as
                            // they are, so the user retypes just the confirmation.
                            findViewById<EditText>(R.id.etPwd).setText("")
                            thirdPwd = ""
                            Toast.makeText(thisActivity,"两次密码不一致，请重新输入",Toast.LENGTH_LONG).show()
                        }
                    }else{
                        Toast.makeText(thisActivity,"请输入完整密码",Toast.LENGTH_LONG).show()
                    }
                }
            }

        })

    }

}
