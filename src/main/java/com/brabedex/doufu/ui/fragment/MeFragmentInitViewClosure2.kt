package com.brabedex.doufu.ui.fragment

import android.view.View
import com.brabedex.doufu.services.personalcenter.AccountService

internal object MeFragmentInitViewClosure2 : View.OnClickListener {
    override fun onClick(view: View?) {
        AccountService.getInstance().jumpToLogin()
    }
}
