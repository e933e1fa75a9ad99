/*
 * Maps one history entry to a row of the t_history table in WriteDatabase through DBFlow, with
 * Gson keys equal to the column names. Its columns, types and defaults are identical to
 * DraftsModel's, so values can be copied field by field between the two tables.
 */
package com.welrara.douhua.db

import com.google.gson.annotations.SerializedName
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = WriteDatabase::class, name = "t_history")
class HistoryModel : BaseModel() {
    /**
     * With autoincrement, the database assigns this key on insert; a new instance starts at 0.
     */
    @PrimaryKey(autoincrement = true)
    var id: Long = 0

    @SerializedName("chapterId")
    @Column(name = "chapterId")
    var chapterId: Long = 0

    @SerializedName("dataType")
    @Column(name = "dataType")
    var dataType: Int = 1

    @SerializedName("updateAt")
    @Column(name = "updateAt")
    var updateAt: Long = 0

    @SerializedName("userId")
    @Column(name = "userId")
    var userId: Long = 0

    @SerializedName("novelId")
    @Column(name = "novelId")
    var novelId: Long = 0

    @SerializedName("title")
    @Column(name = "title")
    var title: String = ""

    @SerializedName("content")
    @Column(name = "content")
    var content: String = ""

    @SerializedName("localChapterId")
    @Column(name = "localChapterId")
    var localChapterId: Long = 0

}
