/*
 * Holds the key that identifies the youth-model event.
 */
package com.brabedex.doufu.constant

object EventKey {
    const val YOUTH_MODEL = "youth_model"
}
