/*
 * Callback that hands an activity result, with its request code, result code and non-null data
 * Intent, to an image picker.
 */
package com.welrara.base.widgets.imagepicker

import android.content.Intent

interface OnPickImageActivityResultListener {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)
}
