/*
 * Callback that receives the list of image items chosen in the picker.
 */
package com.welrara.base.widgets.imagepicker

import com.welrara.base.widgets.imagepicker.bean.ImageItem

interface OnPickImageListener {
    fun onPickImage(paths: List<ImageItem>)
}
