/*
 * A click handler that closes the bottom sheet dialog it was built with, whatever view was
 * clicked.
 */
package com.brabedex.doufu.ui.activity.story

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogClickListener internal constructor(private val dialog: BottomSheetDialog) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
