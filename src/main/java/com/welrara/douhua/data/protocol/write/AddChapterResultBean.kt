/*
 * Wraps one chapter id, which is zero unless a value is given.
 */
package com.welrara.douhua.data.protocol.write

data class AddChapterResultBean(
        val chapter_id: Int = 0)
