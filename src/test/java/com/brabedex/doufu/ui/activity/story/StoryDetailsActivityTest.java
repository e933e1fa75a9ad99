package com.brabedex.doufu.ui.activity.story;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailsActivityTest {

    private static final String COMMENT = "借出去的伞，会在别人手里继续走下去。";

    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("doufu.api.host", server.url());
    }

    @After
    public void stopBackend() {
        AccountService.getInstance().clearAccount();
        System.clearProperty("doufu.api.host");
        server.stop();
    }

    @Test
    public void aSignedInReaderPostsACommentAndSeesItListed() throws Exception {
        signIn("13800000001", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailsActivity.class).putExtra("id", 601);
        StoryDetailsActivity activity = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rvComment);
        List<String> texts = waitForComment(comments, "看完想把伞借给别人。");
        assertTrue(texts.toString(), texts.contains("看完想把伞借给别人。"));

        ((EditText) activity.findViewById(R.id.etContent)).setText(COMMENT);
        activity.findViewById(R.id.tvSend).performClick();
        texts = waitForComment(comments, COMMENT);

        assertTrue(texts.toString(), texts.contains(COMMENT));
        assertTrue(texts.toString(), texts.contains("青灯夜读"));
    }

    /** As the login page does: user_login through the app's request path (which keeps the session cookie), then the account is set. */
    private void signIn(String mobile, String password) throws Exception {
        JSONObject answer = HttpRequestUtil.getJsonObjectFromServer(
                ApiServer.BASE_URL + "/member/user_login?mobile=" + mobile + "&password=" + password);
        JSONObject account = answer.getJSONObject("data");
        AccountService.setAccountData(account.toString(), null);
        // the account's mobile is bound: recorded where AccountService.hasBindMobile reads it
        DiaoBaoSharedPreferences.setSharedPreferencesValueToString("BindMobiled" + account.getString("uid"), "{\"hasBind\":1}",
                AccountService.context);
    }

    private static List<String> waitForComment(RecyclerView list, String comment) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (!texts.contains(comment) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            texts = itemTexts(list);
        }
        return texts;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> itemTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collect(holder.itemView, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
