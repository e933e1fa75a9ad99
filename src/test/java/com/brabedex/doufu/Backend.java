package com.brabedex.doufu;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.net.retrofit.api.ApiServer;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.util.HttpRequestUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test rule: the backend stand-in on a free port with the app's host setting pointed at it; sign-in as the Weex login page does. */
public class Backend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() {
        // the native runtime's first NIO buffer use on the main thread, not on an image thread (which hung or aborted the run)
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Port 0 lets the system choose a free port. The property is set after start so that url()
        // carries the real port.
        server = BackendServer.start(0);
        System.setProperty("doufu.api.host", server.url());
    }

    @Override
    protected void after() {
        // The account is cleared so the next test starts signed out. The host property is removed
        // before the server stops.
        AccountService.getInstance().clearAccount();
        System.clearProperty("doufu.api.host");
        server.stop();
    }

    /** member/user_login through the app's request path (which keeps the session cookie), then the account is set. */
    public JSONObject signIn(String mobile, String password) throws Exception {
        // Mobile and password go into the query unencoded, so they must be URL-safe, like the
        // digit and letter values the tests use.
        JSONObject answer = HttpRequestUtil.getJsonObjectFromServer(
                ApiServer.BASE_URL + "/member/user_login?mobile=" + mobile + "&password=" + password);
        JSONObject account = answer.getJSONObject("data");
        // The account comes from the reply's "data" object. A reply without it throws here and
        // fails the test.
        AccountService.setAccountData(account.toString(), null);
        // the account's mobile is bound: recorded where AccountService.hasBindMobile reads it
        DiaoBaoSharedPreferences.setSharedPreferencesValueToString("BindMobiled" + account.getString("uid"), "{\"hasBind\":1}",
                AccountService.context);
        return account;
    }

    /** Runs the main looper until the condition holds or 5 s pass; returns the condition's last value. */
    public static boolean waitUntil(BooleanSupplier condition) {
        // Polls every 50 ms and idles the main looper each round, so callbacks posted from other
        // threads, such as postNotify, can run. An interrupt stops the wait and keeps the
        // interrupt flag set.
        long deadline = System.currentTimeMillis() + 5000;
        boolean done = condition.getAsBoolean();
        while (!done && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            done = condition.getAsBoolean();
        }
        // One last idle runs anything queued since the final check.
        ShadowLooper.idleMainLooper();
        return done;
    }

    /** The texts of every item of a list, each bound through its adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> itemTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each item gets a fresh holder, so no views are reused. Texts come out in adapter
            // order.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.addAll(texts(holder.itemView));
        }
        return texts;
    }

    /** The texts of a view and its descendants. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first: a view's own text comes before its children's texts.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
