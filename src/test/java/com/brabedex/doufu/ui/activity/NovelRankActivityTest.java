package com.brabedex.doufu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.Backend;
import com.brabedex.doufu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NovelRankActivityTest {

    private static final List<String> TITLES = Arrays.asList("雪落长安", "晚风便利店");

    @Rule
    public Backend backend = new Backend();

    @Test
    public void eachSortButtonOrdersTheRankList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelRankActivity.class).putExtra(NovelRankActivity.SEX_TYPE, "0");
        NovelRankActivity activity = Robolectric.buildActivity(NovelRankActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.novle_rank_main_recy);
        LinearLayout sorts = activity.findViewById(R.id.layRankTop);

        // 人气榜 (by reads), each novel once
        assertTrue(Backend.waitUntil(() -> titles(list).equals(TITLES)));
        assertEquals(Arrays.asList("人气榜", "收藏榜", "新书榜"), Backend.texts(sorts));

        sorts.getChildAt(1).performClick();
        assertTrue(Backend.waitUntil(() -> titles(list).equals(Arrays.asList("晚风便利店", "雪落长安"))));
        sorts.getChildAt(2).performClick();
        assertTrue(Backend.waitUntil(() -> titles(list).equals(TITLES)));
    }

    private static List<String> titles(RecyclerView list) {
        return Backend.itemTexts(list).stream().filter(TITLES::contains).collect(Collectors.toList());
    }
}
