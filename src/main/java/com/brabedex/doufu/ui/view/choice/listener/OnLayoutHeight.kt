/*
 * Implementers get one Int through onResult; nothing here limits its range or units.
 */
package com.brabedex.doufu.ui.view.choice.listener

/**
 * Description:回调高度
 */
interface OnLayoutHeight{
    fun onResult(height:Int)
}
