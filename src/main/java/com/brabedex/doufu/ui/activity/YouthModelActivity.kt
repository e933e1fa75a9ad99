/*
 * Shows whether youth mode is on and opens the screen that turns it on, turns it off or changes
 * its password. The mode counts as on when the stored youth_model_pwd preference is a non-empty
 * string, and that check decides which buttons are visible. The state is read only in onCreate, so
 * the screen reflects what was stored when it was created.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences

class YouthModelActivity : DiaobaoBaseActivity(){


    companion object {
        fun startActivity(context: Context){
            val intent = Intent()
            intent.setClass(context, YouthModelActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_mode)
        val pwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", this, "")
        // A null or empty value means no password is set, so only Open is shown. Otherwise Close
        // and Change password are shown and Open is hidden.
        if (pwd != null && pwd.length > 0){
            findViewById<TextView>(R.id.tvTitle).text = "青少年模式已开启"
            findViewById<TextView>(R.id.btnClose).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnOpen).visibility = View.GONE
            findViewById<TextView>(R.id.btnChangePwd).visibility = View.VISIBLE

        }
        else{
            findViewById<TextView>(R.id.tvTitle).text = "青少年模式未开启"
            findViewById<TextView>(R.id.btnClose).visibility = View.GONE
            findViewById<TextView>(R.id.btnOpen).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnChangePwd).visibility = View.GONE

        }

        // Listeners are attached to all three buttons whatever the state, so visibility alone
        // decides which ones the user can reach.
        findViewById<TextView>(R.id.btnClose).setOnClickListener{
            YouthModelCloseActivity.startActivity(thisActivity)
        }
        findViewById<TextView>(R.id.btnOpen).setOnClickListener{
            YouthModelSetPwdActivity.startActivity(thisActivity)
        }
        findViewById<TextView>(R.id.btnChangePwd).setOnClickListener{
            YouthModelChangePwdActivity.startActivity(thisActivity)
        }

    }

}
