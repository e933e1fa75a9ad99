package com.brabedex.doufu.services.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.weex.module.TFBridgeMoule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in with one's own account as the Weex login page does: a wrong password is refused, the right one signs in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceLoginTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
        // An existing mobile with the wrong password: the refusal must leave no session behind.
        JSONObject refused = login("13800000001", "reader321");
        assertEquals("账号或密码错误", refused.getString("user_msg"));
        assertFalse(AccountService.getInstance().isLogin());

        JSONObject accepted = login("13800000001", "reader123");
        // The login response alone does not sign in; setupLoginSuccessInfo stores it as the Weex
        // login page does.
        new TFBridgeMoule().setupLoginSuccessInfo(accepted.getJSONObject("data").toString(), null);
        assertTrue(AccountService.getInstance().isLogin());
        assertEquals("1001", AccountService.getInstance().getUserUid());
        // Checked against the server, since load_user_info answers for the account the session
        // cookie names.
        assertEquals("13800000001", ownAccount().getString("mobile"));

        // signed out (as settings do), a second reader signs in and the session is theirs
        AccountService.getInstance().clearAccount();
        // After clearAccount, the second login must replace the first session, so ownAccount now
        // returns the second mobile.
        JSONObject second = login("13800000002", "author123");
        new TFBridgeMoule().setupLoginSuccessInfo(second.getJSONObject("data").toString(), null);
        assertEquals("13800000002", ownAccount().getString("mobile"));
    }

    private static JSONObject login(String mobile, String password) {
        return HttpRequestUtil.getJsonObjectFromServer(ApiServer.BASE_URL + "/member/user_login?mobile=" + mobile + "&password=" + password);
    }

    /** The signed-in user's own account, as the session cookie names it. */
    private static JSONObject ownAccount() throws Exception {
        return HttpRequestUtil.getJsonObjectFromServer(ApiServer.BASE_URL + "/member/load_user_info")
                .getJSONArray("data").getJSONObject(0);
    }
}
