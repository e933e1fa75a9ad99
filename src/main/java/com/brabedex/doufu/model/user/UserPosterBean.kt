/*
 * Serializable poster payload pairing a UserInfo with a NovelBean, every field non-null by
 * default.
 */
package com.brabedex.doufu.model.user

import java.io.Serializable

class UserPosterBean : Serializable {
    var userInfo: UserInfo = UserInfo()

    var isSignedAuthor =  false
    var length = 0
    var fans_counts = 0

    var novelInfo: NovelBean = NovelBean()

    val shareUrl : String = "http://api.novelapp.example"
}
