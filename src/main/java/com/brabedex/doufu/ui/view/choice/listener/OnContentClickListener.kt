/*
 * Single-method callback interface: implementers receive a no-argument onClick call.
 */
package com.brabedex.doufu.ui.view.choice.listener

interface OnContentClickListener{
    fun onClick()
}
