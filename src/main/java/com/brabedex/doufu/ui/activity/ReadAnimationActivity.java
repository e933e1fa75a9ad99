/*
 * Lets the reader choose a page-turn animation. It loads the stored type (default 2) and marks the
 * matching option with a check icon. Each tap on an option updates the in-memory type. This
 * activity does not write the preference itself: finish hands the new type back to the caller as
 * the "read_turn_page_animation" result extra, and only when it differs from the value read at
 * start.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.colorful.Colorful;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

public class ReadAnimationActivity extends DiaobaoBaseActivity implements View.OnClickListener {
    /**
     * Currently selected animation code; see the mapping above setSelectIcon.
     */
    private int type;
    /**
     * Value read at startup, kept so finish can tell whether the user changed anything.
     */
    private int oldType;
    private LinearLayout llNone, llLikeBook, llHorizontalCover, llVerticalScroll;
    private ImageView ivSelectNone, ivSelectBook, ivSelectHorizontalCover, ivSelectVerticalScroll;
    private Colorful colorful;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView, so the style is already set when the layout
        // is inflated.
        setColorful();
        setContentView(R.layout.activity_read_animation);
        initUI();
        // With nothing stored, the default 2 falls into the last branch of setSelectIcon and
        // checks the vertical scroll option.
        oldType = type = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_ANIMATION
                , this, 2);
        setSelectIcon();
    }

    private void setColorful() {
        colorful = new Colorful.Builder(this).create();
        // Theme type 0 selects the dark style; every other value selects the day style.
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            colorful.setTheme(R.style.theme_dark);
        } else {
            colorful.setTheme(R.style.theme_day);
        }
    }

    @Override
    public void finish() {
        // Without a change no result is set, so the caller receives Android's default canceled
        // result. Example: opening with 2, tapping 1 and then 2 again returns nothing.
        if (oldType != type) {
            Intent intent = new Intent();
            intent.putExtra("read_turn_page_animation", type);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    // 4: none, 3: book, 1: horizontal cover, anything else: vertical scroll
    private void setSelectIcon() {
        if (type == 4) {
            ivSelectNone.setVisibility(View.VISIBLE);
            ivSelectBook.setVisibility(View.GONE);
            ivSelectHorizontalCover.setVisibility(View.GONE);
            ivSelectVerticalScroll.setVisibility(View.GONE);
        } else if (type == 3) {
            ivSelectNone.setVisibility(View.GONE);
            ivSelectBook.setVisibility(View.VISIBLE);
            ivSelectHorizontalCover.setVisibility(View.GONE);
            ivSelectVerticalScroll.setVisibility(View.GONE);
        } else if (type == 1) {
            ivSelectNone.setVisibility(View.GONE);
            ivSelectBook.setVisibility(View.GONE);
            ivSelectHorizontalCover.setVisibility(View.VISIBLE);
            ivSelectVerticalScroll.setVisibility(View.GONE);
        } else {
            ivSelectNone.setVisibility(View.GONE);
            ivSelectBook.setVisibility(View.GONE);
            ivSelectHorizontalCover.setVisibility(View.GONE);
            ivSelectVerticalScroll.setVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
        llNone = findViewById(R.id.llNone);
        // The "none" and "book" rows are hidden, so users can only pick 1 or 2. A stored 3 or 4 is
        // still shown by setSelectIcon.
        llNone.setVisibility(View.GONE);
        llLikeBook = findViewById(R.id.llLikeBook);
        llLikeBook.setVisibility(View.GONE);
        llHorizontalCover = findViewById(R.id.llHorizontalCover);
        llVerticalScroll = findViewById(R.id.llVerticalScroll);
        ivSelectNone = findViewById(R.id.ivSelectNone);
        ivSelectBook = findViewById(R.id.ivSelectBook);
        ivSelectHorizontalCover = findViewById(R.id.ivSelectHorizontalCover);
        ivSelectVerticalScroll = findViewById(R.id.ivSelectVerticalScroll);
        llNone.setOnClickListener(this);
        llLikeBook.setOnClickListener(this);
        llHorizontalCover.setOnClickListener(this);
        llVerticalScroll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNone:
                // Re-tapping the already selected option returns early and skips the redundant
                // icon refresh.
                if (type == 4) {
                    return;
                }
                type = 4;
                setSelectIcon();
                break;
            case R.id.llLikeBook:
                if (type == 3) {
                    return;
                }
                type = 3;
                setSelectIcon();
                break;
            case R.id.llHorizontalCover:
                if (type == 1) {
                    return;
                }
                type = 1;
                setSelectIcon();
                break;
            case R.id.llVerticalScroll:
                if (type == 2) {
                    return;
                }
                type = 2;
                setSelectIcon();
                break;
        }
    }
}
