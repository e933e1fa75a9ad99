/*
 * Creates the home and cache directories named in BaseConstant, along with any missing parents,
 * and ignores the results.
 */
package com.welrara.base.utils

import com.welrara.base.BaseConstant
import java.io.File

/**
 * 应用目录
 */
object PathUtil {

    fun createRootFolder() {
        File(BaseConstant.DIR_HOME).mkdirs()
        File(BaseConstant.DIR_CACHE).mkdirs()
    }
}
