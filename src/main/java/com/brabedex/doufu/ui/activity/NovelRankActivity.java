/*
 * Hosts a single RankFragment that loads a rank list whose sexType query parameter comes straight
 * from the SEX_TYPE extra. It also offers a help action that opens a fixed page in BrowseActivity
 * and a back action that finishes.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.fragment.RankFragment;

public class NovelRankActivity extends DiaobaoBaseActivity {

    public static final String SEX_TYPE = "sex_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_rank);
        // getStringExtra returns null when the extra is absent, and the string concatenation below
        // then puts the text "null" into the query.
        String sexType = getIntent().getStringExtra(SEX_TYPE);

        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        RankFragment instance = RankFragment.newInstance(
                "http://api.reader.example/entrance_item/rank_list?version=2&sexType=" + sexType, true);
        tx.add(com.welrara.douhua.R.id.layContent, instance);
        tx.commit();
    }

    public void onHelpClick(View v){
        Intent intent = new Intent();
        intent.setClass(this, BrowseActivity.class);
        // The page address is handed to BrowseActivity under the "URL" key.
        intent.putExtra("URL", "http://api.reader-site.example/journal/detail?id=799");
        startActivity(intent);
    }

    public void onBack(View v) {
        finish();
    }
}
