/*
 * Declares the DBFlow database that holds t_drafts and t_history, at schema VERSION.
 */
package com.welrara.douhua.db

import com.raizlabs.android.dbflow.annotation.Database

@Database(version = WriteDatabase.VERSION)
class WriteDatabase {

    companion object {
        const val VERSION = 1
    }
}
