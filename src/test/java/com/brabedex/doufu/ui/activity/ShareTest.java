/*
 * Checks three share paths: copying a novel's link, the poster whose QR code must decode back to
 * that copied link, and the story page's system share text. It also checks the row size of the
 * settings screen's share sheet. NATIVE graphics mode gives bitmaps real pixels, which the QR
 * decoding needs.
 */
package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Copy link, system share, poster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void linkIsCopiedSystemShareKeepsTheTextAndThePostersQrCodeIsTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NovelDetailsActivity.class).putExtra("id", 501);
        NovelDetailsActivity detail = Robolectric.buildActivity(NovelDetailsActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tvNovelTitle);
        assertTrue(Backend.waitUntil(() -> "雪落长安".equals(title.getText().toString())));

        detail.findViewById(R.id.layShare).performClick();
        // The clipboard is read on the next line with no wait, so tapping the link row must copy
        // the link synchronously.
        ShadowDialog.getLatestDialog().findViewById(R.id.layLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link must start with http and end with "id=501".
        assertTrue(link, link.startsWith("http") && link.endsWith("id=501"));

        // The share sheet is opened again to reach the poster row.
        detail.findViewById(R.id.layShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.welrara.douhua.R.id.layMakePoster).performClick();
        Intent posterIntent = shadowOf(detail).getNextStartedActivity();
        NovelPosterActivity poster = Robolectric.buildActivity(NovelPosterActivity.class, posterIntent).setup().get();
        ImageView bigPic = poster.findViewById(R.id.ivBigPic);
        // The poster image is set asynchronously, so the wait gives the decoding below a drawable
        // to read.
        assertTrue(Backend.waitUntil(() -> bigPic.getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) bigPic.getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance values into black and white for the decoder.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // TRY_HARDER makes the decoder search more thoroughly. If no code is found, decode throws
        // NotFoundException, which fails the test.
        assertEquals(link, new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText());

        Intent storyIntent = new Intent(app, StoryDetailsActivity.class).putExtra("id", 601);
        StoryDetailsActivity story = Robolectric.buildActivity(StoryDetailsActivity.class, storyIntent).setup().get();
        TextView storyTitle = story.findViewById(R.id.tvTitle);
        assertTrue(Backend.waitUntil(() -> storyTitle.getText().length() > 0));
        story.findViewById(R.id.layShare).performClick();
        Intent chooser = shadowOf(story).getNextStartedActivity();
        // The started intent is a chooser, and the send intent it wraps under EXTRA_INTENT carries
        // the share text.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text must start with the app's line naming the shown story title and end with the
        // test server's /share/novel URL for id 601.
        assertTrue(text, text.startsWith("我正在 豆花阅读 App 看《" + storyTitle.getText() + "》") && text.endsWith(backend.server.url() + "/share/novel?id=601"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAppShareSheetOfTheSettingsHasRowsToTap() {
        MoreSetActivity settings = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        settings.findViewById(R.id.rl_more_share_us).performClick();
        // The sheet is a popup window, and idling lays it out before its first cell is measured.
        ShadowLooper.idleMainLooper();
        GridView sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_share_layout_gv);
        View weibo = sheet.getChildAt(0);
        assertEquals("新浪微博", ((TextView) weibo.findViewById(R.id.tv_reader_share_title)).getText().toString());
        // The first grid cell must carry its label and be at least 48dp high; at density 2 that is
        // 96 px.
        assertTrue(String.valueOf(weibo.getHeight()), weibo.getHeight() >= 48 * weibo.getResources().getDisplayMetrics().density);
    }
}
