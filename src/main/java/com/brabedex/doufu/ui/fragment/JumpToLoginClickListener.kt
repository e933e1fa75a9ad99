/*
 * Shared stateless click listener that starts the login flow through AccountService for any view.
 */
package com.brabedex.doufu.ui.fragment

import android.view.View
import com.brabedex.doufu.services.personalcenter.AccountService

internal object JumpToLoginClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AccountService.getInstance().jumpToLogin()
    }
}
