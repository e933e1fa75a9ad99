/*
 * Reader "more settings" screen for four options: paragraph indent, line spacing, keeping the
 * screen unlocked, and turning pages with the volume keys. onCreate reads all four from shared
 * preferences before initUI draws them. Each change is written back to preferences and posted on
 * the default EventBus as a tagged event object. Spacing and indent changes are skipped when the
 * value is unchanged. Indent is also returned to the caller through the activity result in finish
 * when it differs from its starting value.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.event.EventBusReadIndent;
import com.brabedex.doufu.event.EventBusReadUnLock;
import com.brabedex.doufu.event.EventBusReadVerticalSpace;
import com.brabedex.doufu.event.EventBusReadVolumeKey;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.colorful.Colorful;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class ReadMoreSetActivity extends DiaobaoBaseActivity {
    private Colorful colorful;
    private LinearLayout llFormat, llAlign;
    private ImageView ivSpacingOne, ivSpacingTwo, ivSpacingThree;
    private ImageView ivUnLock, ivVolumeKey;
    private TextView tvFormat, tvAlign;
    /**
     * Indent code: 2 for the format option and 1 for the align option, as set by the click
     * handlers.
     */
    private int indentType;
    /**
     * Indent at startup, compared in finish to decide whether to set a result.
     */
    private int oldIndentType;
    /**
     * Only 0.5, 0.7 and 1.0 are highlighted by updateSpaceUI. Any other stored value leaves the
     * three icons as the layout draws them. Exact float comparison works because only these
     * literals are ever saved.
     */
    private float verticalSpace;
    private boolean isUnLock, isTurnVolumenKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied before setContentView, so the layout is inflated under the chosen
        // style.
        setColorful();
        setContentView(R.layout.activity_read_more_set);
        // Defaults when nothing is stored: volume-key turning off, screen unlock off, spacing 0.7,
        // indent 2.
        isTurnVolumenKey = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_VOLUME_KEY
                , this, false);
        isUnLock = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_UNLOCK_SCREEN
                , this, false);
        verticalSpace = DiaoBaoSharedPreferences.getSharedPreferencesValueToFloat(SharedPreferencesKey.SP_READ_PAGE_READ_VERTICAL_SPACE
                , this, 0.7F);
        oldIndentType = indentType = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_INDENT
                , this, 2);
        initUI();
    }

    private void setColorful() {
        colorful = new Colorful.Builder(this).create();
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            colorful.setTheme(R.style.theme_dark);
        } else {
            colorful.setTheme(R.style.theme_day);
        }
    }

    private void initUI() {
        llFormat = findViewById(R.id.llFormat);
        llAlign = findViewById(R.id.llAlign);
        ivSpacingOne = findViewById(R.id.ivSpacingOne);
        ivSpacingTwo = findViewById(R.id.ivSpacingTwo);
        ivSpacingThree = findViewById(R.id.ivSpacingThree);
        tvFormat = findViewById(R.id.tvFormat);
        tvAlign = findViewById(R.id.tvAlign);
        ivVolumeKey = findViewById(R.id.ivVolumeKey);
        ivUnLock = findViewById(R.id.ivUnLock);
        // The update methods run only after every view is looked up, because each one sets images,
        // backgrounds or colors on those views. Click handlers are attached last.
        updateUnLock();
        updateVolumeKey();
        updateIndentUI();
        updateSpaceUI();
        setOnclick();
    }

    private void updateUnLock() {
        // Theme type 0 picks the night switch drawables; the on/off drawable follows isUnLock.
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            if (isUnLock) {
                ivUnLock.setImageResource(R.drawable.read_switch_o_night);
            } else {
                ivUnLock.setImageResource(R.drawable.read_switch_c_night);
            }
        } else {
            if (isUnLock) {
                ivUnLock.setImageResource(R.drawable.read_switch_o);
            } else {
                ivUnLock.setImageResource(R.drawable.read_switch_c);
            }
        }
    }

    private void updateVolumeKey() {
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            if (isTurnVolumenKey) {
                ivVolumeKey.setImageResource(R.drawable.read_switch_o_night);
            } else {
                ivVolumeKey.setImageResource(R.drawable.read_switch_c_night);
            }
        } else {
            if (isTurnVolumenKey) {
                ivVolumeKey.setImageResource(R.drawable.read_switch_o);
            } else {
                ivVolumeKey.setImageResource(R.drawable.read_switch_c);
            }
        }
    }

    // indent type 2 highlights the format option, anything else the align option
    private void updateIndentUI() {
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            // The selected option gets the red stroke and the main text color; the other gets the
            // gray stroke and the plain text color.
            if (indentType == 2) {
                llFormat.setBackgroundResource(R.drawable.red_stroke_night);
                llAlign.setBackgroundResource(R.drawable.gray_stroke_night);
                tvAlign.setTextColor(getResources().getColor(R.color.text_dark));
                tvFormat.setTextColor(getResources().getColor(R.color.theme_main_dark));
            } else {
                llFormat.setBackgroundResource(R.drawable.gray_stroke_night);
                llAlign.setBackgroundResource(R.drawable.red_stroke_night);
                tvFormat.setTextColor(getResources().getColor(R.color.text_dark));
                tvAlign.setTextColor(getResources().getColor(R.color.theme_main_dark));
            }
        } else {
            if (indentType == 2) {
                llFormat.setBackgroundResource(R.drawable.red_stroke);
                llAlign.setBackgroundResource(R.drawable.gray_stroke);
                tvAlign.setTextColor(getResources().getColor(R.color.text_color_1));
                tvFormat.setTextColor(getResources().getColor(R.color.text_color_67));
            } else {
                llFormat.setBackgroundResource(R.drawable.gray_stroke);
                llAlign.setBackgroundResource(R.drawable.red_stroke);
                tvFormat.setTextColor(getResources().getColor(R.color.text_color_1));
                tvAlign.setTextColor(getResources().getColor(R.color.text_color_67));
            }
        }
    }

    private void updateSpaceUI() {
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            // Each spacing value puts the "st" (selected) drawable on one icon: 0.5 on
            // ivSpacingOne, 0.7 on ivSpacingTwo, 1.0 on ivSpacingThree. The other two icons get
            // the plain drawables.
            if (verticalSpace == 0.5F) {
                ivSpacingOne.setImageResource(R.drawable.read_spacing_3_st_night);
                ivSpacingTwo.setImageResource(R.drawable.read_spacing_2_night);
                ivSpacingThree.setImageResource(R.drawable.read_spacing_1_night);
            } else if (verticalSpace == 0.7F) {
                ivSpacingOne.setImageResource(R.drawable.read_spacing_3_night);
                ivSpacingTwo.setImageResource(R.drawable.read_spacing_2_st_night);
                ivSpacingThree.setImageResource(R.drawable.read_spacing_1_night);
            } else if (verticalSpace == 1.0F) {
                ivSpacingOne.setImageResource(R.drawable.read_spacing_3_night);
                ivSpacingTwo.setImageResource(R.drawable.read_spacing_2_night);
                ivSpacingThree.setImageResource(R.drawable.read_spacing_1_st_night);
            }
        } else {
            if (verticalSpace == 0.5F) {
                ivSpacingOne.setImageResource(R.drawable.read_spacing_3_st);
                ivSpacingTwo.setImageResource(R.drawable.read_spacing_2);
                ivSpacingThree.setImageResource(R.drawable.read_spacing_1);
            } else if (verticalSpace == 0.7F) {
                ivSpacingOne.setImageResource(R.drawable.read_spacing_3);
                ivSpacingTwo.setImageResource(R.drawable.read_spacing_2_st);
                ivSpacingThree.setImageResource(R.drawable.read_spacing_1);
            } else if (verticalSpace == 1.0F) {
                ivSpacingOne.setImageResource(R.drawable.read_spacing_3);
                ivSpacingTwo.setImageResource(R.drawable.read_spacing_2);
                ivSpacingThree.setImageResource(R.drawable.read_spacing_1_st);
            }
        }
    }

    private void changeReadSpace(float space) {
        // Tapping the already chosen spacing does nothing: no redraw, no preference write and no
        // event.
        if (verticalSpace == space) {
            return;
        }
        // Order: field, then UI, then the stored preference, then the event, so listeners and
        // later reads see the same value.
        verticalSpace = space;
        updateSpaceUI();
        DiaoBaoSharedPreferences.setSharedPreferencesValueToFloat(SharedPreferencesKey.SP_READ_PAGE_READ_VERTICAL_SPACE
                , space, this);
        EventBusReadVerticalSpace eventBusReadVerticalSpace = new EventBusReadVerticalSpace();
        eventBusReadVerticalSpace.setTag("tag_read_vertical_space");
        eventBusReadVerticalSpace.setSpace(verticalSpace);
        EventBus.getDefault().post(eventBusReadVerticalSpace);
    }

    private void changeReadIndent(int type) {
        // Same no-op rule as spacing. A real change also updates the field that finish compares
        // with oldIndentType.
        if (indentType == type) {
            return;
        }
        indentType = type;
        updateIndentUI();
        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_INDENT
                , type, this);
        EventBusReadIndent eventBusReadIndent = new EventBusReadIndent();
        eventBusReadIndent.setTag("tag_read_indent");
        eventBusReadIndent.setType(indentType);
        EventBus.getDefault().post(eventBusReadIndent);
    }

    private void setOnclick() {
        llFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Format maps to indent 2 and align to indent 1; these are the only two values
                // this screen can set.
                changeReadIndent(2);
            }
        });
        llAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeReadIndent(1);
            }
        });
        ivSpacingOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three spacing icons map to 0.5, 0.7 and 1.0, the same values updateSpaceUI
                // recognises.
                changeReadSpace(0.5F);
            }
        });
        ivSpacingTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeReadSpace(0.7F);
            }
        });
        ivSpacingThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeReadSpace(1.0F);
            }
        });
        ivUnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the setting unconditionally, redraws the switch, posts the new
                // state and then persists it.
                isUnLock = !isUnLock;
                updateUnLock();
                EventBusReadUnLock eventBusReadUnLock = new EventBusReadUnLock();
                eventBusReadUnLock.setTag("tag_read_unlock");
                eventBusReadUnLock.setUnLock(isUnLock);
                EventBus.getDefault().post(eventBusReadUnLock);
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_UNLOCK_SCREEN
                        , isUnLock, ReadMoreSetActivity.this);
            }
        });
        ivVolumeKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle flow as unlock, except the switch image is redrawn after the event
                // and the preference write; the end state is the same.
                isTurnVolumenKey = !isTurnVolumenKey;
                EventBusReadVolumeKey eventBusVolumeKey = new EventBusReadVolumeKey();
                eventBusVolumeKey.setTag("tag_read_volume_key");
                eventBusVolumeKey.setTurnVolumeKey(isTurnVolumenKey);
                EventBus.getDefault().post(eventBusVolumeKey);
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_VOLUME_KEY
                        , isTurnVolumenKey, ReadMoreSetActivity.this);
                updateVolumeKey();
            }
        });
    }

    @Override
    public void finish() {
        // Only indent goes back through the result; spacing, unlock and volume-key changes reach
        // other screens only through EventBus and preferences. Example: start with indent 2,
        // switch to 1, and the caller receives "read_indent" = 1.
        if (oldIndentType != indentType) {
            Intent intent = new Intent();
            intent.putExtra("read_indent", indentType);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
