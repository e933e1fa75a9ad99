/*
 * Holds the shared-preference key strings for the home guide, youth-model password and dialog
 * time, permission tip, and read counts.
 */
package com.brabedex.doufu.constant

object SPKey {
    const val HOME_GUIDE = "home_guide_1"

    const val YOUTH_MODEL_PWD = "youth_model_pwd"

    const val YOUTH_MODEL_DIALOG_TIME = "youth_model_dialog_TIME"

    const val PERMISSION_TIP_DIALOG = "permission_tip_dialog"

    const val NOVEL_READ_TIMES = "novel_read_times_"
}
