/*
 * Shared helpers for analytics events and for the signed-in user's session, which is kept in app
 * preferences under fixed keys. The stored uid doubles as the login flag: isLogin reads it,
 * loginSuccess writes it along with the avatar, name and token, and logoutSuccess resets it to 0
 * and blanks the strings. Both login and logout also update the push alias and then broadcast an
 * event on the bus.
 */
package com.welrara.douhua.common

import android.content.Context
import com.welrara.base.event.BaseEventBean
import com.welrara.base.utils.AppPrefsUtils
import com.welrara.douhua.data.protocol.UserBean
import com.brabedex.doufu.umeng.push.PushManager
import com.welrara.douhua.ui.activity.LoginActivity
import com.eightbitlab.rxbus.Bus
import com.umeng.analytics.MobclickAgent

fun addEvent(context: Context, event: String) {
    MobclickAgent.onEvent(context, event)
}
fun addEvent(context: Context, event: String, map: Map<String,String>) {
    MobclickAgent.onEvent(context, event, map)
}

/**
 * A uid of 0, as written on logout, or any negative value counts as logged out.
 */
fun isLogin(): Boolean {
    return AppPrefsUtils.getInt("sp_key_uid") > 0
}

/**
 * When not logged in, this also opens the login screen, so callers should just stop on false.
 */
fun checkLogin(context: Context): Boolean {
    return if (isLogin()) {
        true
    } else {
        goLogin(context)
        false
    }
}

fun getToken(): String {
    return AppPrefsUtils.getString("sp_key_token")
}

fun setToken(token: String) {
    AppPrefsUtils.putString("sp_key_token", token)
}

fun setVip(isVip: Boolean) {
    AppPrefsUtils.putBoolean("sp_key_is_vip", isVip)
}

fun isVip(): Boolean {
    return AppPrefsUtils.getBoolean("sp_key_is_vip")
}

fun getUid(): Int {
    return AppPrefsUtils.getInt("sp_key_uid")
}

fun setUid(uid: Int) {
    AppPrefsUtils.putInt("sp_key_uid", uid)
}

fun setUsername(username: String) {
    AppPrefsUtils.putString("sp_key_username", username)
}

fun getUsername(): String {
    return AppPrefsUtils.getString("sp_key_username")
}

fun setAvatar(avatar: String) {
    AppPrefsUtils.putString("sp_key_avatar", avatar)
}

fun getAvatar(): String {
    return AppPrefsUtils.getString("sp_key_avatar")
}

fun logoutSuccess() {
    PushManager.getInstance().deleteAlias()
    setUid(0)
    setToken("")
    setUsername("")
    setAvatar("")
    // Sent after the preferences are cleared, so listeners that read them see the logged-out
    // state.
    Bus.send(BaseEventBean("logout_success"))
}

fun loginSuccess(userBean: UserBean, token: String) {
    PushManager.getInstance().addAlias()
    setUid(userBean.id)
    setAvatar(userBean.avatar)
    setUsername(userBean.username)
    setToken(token)
    // Sent last, so subscribers reading the uid, token or profile fields get the new user's
    // values.
    Bus.send(BaseEventBean("login_success"))
}

fun goLogin(context: Context) {
    LoginActivity.startActivity(context)
}
