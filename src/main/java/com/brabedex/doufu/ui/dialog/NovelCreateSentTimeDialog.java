/*
 * Shows a full-screen transparent dialog where the user picks a scheduled send date and time, then
 * hands the chosen moment back as a timestamp string. A date fragment and a time fragment share
 * one layout slot and are swapped by changeFragment. Both report picks through the single
 * changeDate callback, which stores them in dateStr, hours and mins and refreshes the summary
 * text. The confirm button builds a "date HH:mm:00" string from that shared state and passes it to
 * the SureSentListener only when TimeUtil's comparison against a time 24 hours ahead returns true.
 */
package com.brabedex.doufu.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.ui.fragment.SelectDateFragmet;
import com.brabedex.doufu.ui.fragment.SelectTimeFragmet;
import com.brabedex.doufu.util.TimeUtil;
import com.brabedex.doufu.util.UIUtil;

public class NovelCreateSentTimeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Child fragments held across tab switches; after recreation they are found again by tag in
     * changeFragment.
     */
    SelectDateFragmet dateFragmet ;
    SelectTimeFragmet timeFragmet ;

    private TextView timeDesTv ;
    private TextView dateBtn ;
    private TextView timeBtn ;
    private TextView sureSentBtn ;

    /**
     * Picked date, filled by changeDate.changeDateListener; hours and mins stay 0 until the time
     * fragment reports.
     */
    private String dateStr = "";
    private int hours , mins ;

    /**
     * Receives the final send-time string from sureSent.
     */
    private SureSentListener sureSentListener ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the window is stretched to full screen later in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.novel_create_sent_time_dialog,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        timeDesTv = view.findViewById(R.id.sent_time_dialog_timedes_tv);
        dateBtn = view.findViewById(R.id.sent_time_dialog_date_tv);
        dateBtn.setOnClickListener(this);
        timeBtn = view.findViewById(R.id.sent_time_dialog_time_tv);
        timeBtn.setOnClickListener(this);
        sureSentBtn = view.findViewById(R.id.sent_time_dialog_sure_btn);
        sureSentBtn.setOnClickListener(this);
        // The space layout around the panel acts as the outside area, and tapping it dismisses the
        // dialog in onClick.
        view.findViewById(R.id.novel_create_sent_time_space_layout).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full-size window with a transparent background, so the layout's own space area fills the
        // screen instead of the default dialog frame.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Showing the date fragment first guarantees dateFragmet is non-null before tag 1 ever
        // hides it.
        changeFragment(0);
    }

    /**
     * Tag 0 shows the date picker and tag 1 the time picker, adding each fragment only the first
     * time it is needed.
     */
    private void changeFragment(int tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // After recreation the child manager restores the fragments but these fields start null,
        // so they are looked up by tag and given the callback again; without this, picks in a
        // restored fragment would never reach dateStr, hours or mins.
        if (dateFragmet == null){
            dateFragmet = (SelectDateFragmet) fm.findFragmentByTag("dateFragmet");
            if (dateFragmet != null) dateFragmet.setChangeDate(changeDate);
        }
        if (timeFragmet == null){
            timeFragmet = (SelectTimeFragmet) fm.findFragmentByTag("timeFragmet");
            if (timeFragmet != null) timeFragmet.setChangeDate(changeDate);
        }
        switch (tag){
            case 0:
                if (dateFragmet == null){
                    dateFragmet = new SelectDateFragmet();
                    dateFragmet.setChangeDate(changeDate);
                    transaction.add(R.id.sent_time_dialog_time_fglayout,dateFragmet,"dateFragmet");
                }
                if (timeFragmet != null) transaction.hide(timeFragmet);
                transaction.show(dateFragmet)
                        .commit();
                break;
            case 1:
                if (timeFragmet == null){
                    timeFragmet = new SelectTimeFragmet();
                    timeFragmet.setChangeDate(changeDate);
                    // The time fragment is seeded with the hour already held here when it is first
                    // created.
                    timeFragmet.setCurHour(hours);
                    transaction.add(R.id.sent_time_dialog_time_fglayout,timeFragmet,"timeFragmet");
                }
                // Safe to hide without a null check because onCreate already ran tag 0.
                transaction.hide(dateFragmet)
                        .show(timeFragmet)
                        .commit();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.novel_create_sent_time_space_layout:
                dismiss();
                break;
            case R.id.sent_time_dialog_date_tv:
                changeFragment(0);
                // The night-mode flag chooses the dark drawables and colours for the selected tab
                // and the idle tab.
                if (WeMediaApplication.getInstance().isDayNightMode_Night){
                    dateBtn.setBackgroundResource(R.drawable.btn_search_article_press_bg_dark);
                    dateBtn.setTextColor(getResources().getColor(R.color.text_dark));
                    timeBtn.setTextColor(getResources().getColor(R.color.theme_main_dark));
                }else {
                    dateBtn.setBackgroundResource(R.drawable.btn_search_article_press_bg);
                    dateBtn.setTextColor(getResources().getColor(R.color.white));
                    timeBtn.setTextColor(getResources().getColor(R.color.text_color_67));
                }
                // "#00ffffff" has zero alpha, which clears the previously selected tab's
                // highlight.
                timeBtn.setBackgroundColor(Color.parseColor("#00ffffff"));
                break;
            case R.id.sent_time_dialog_time_tv:
                changeFragment(1);
                if (WeMediaApplication.getInstance().isDayNightMode_Night){
                    timeBtn.setBackgroundResource(R.drawable.btn_search_user_press_bg_dark);
                    timeBtn.setTextColor(getResources().getColor(R.color.text_dark));
                    dateBtn.setTextColor(getResources().getColor(R.color.theme_main_dark));
                }else {
                    timeBtn.setBackgroundResource(R.drawable.btn_search_user_press_bg);
                    timeBtn.setTextColor(getResources().getColor(R.color.white));
                    dateBtn.setTextColor(getResources().getColor(R.color.text_color_67));
                }
                dateBtn.setBackgroundColor(Color.parseColor("#00ffffff"));
                break;
            case R.id.sent_time_dialog_sure_btn:
                sureSent();
                break;
        }
    }

    private void sureSent() {
        // Time 24 hours from now in the same pattern as sentTime, so TimeUtil can compare the two
        // strings.
        String nowTime = TimeUtil.get24HourLaterTimeTo("yyyy-MM-dd HH:mm:ss");
        // With hours 9 and mins 5 this appends " 09:05:00" to dateStr.
        String sentTime = dateStr +" "+ String.format("%02d",hours)+":"+String.format("%02d",mins) +":00";
        try {
            // Reaching the toast means either the comparison returned false or no listener was
            // set.
            if (TimeUtil.compareTimeSize(nowTime,sentTime)){
                if (sureSentListener != null){
                    sureSentListener.onDate(sentTime);
                    return;
                }
            }
            UIUtil.toastMessage(getActivity(),"定时时间须大于当前24小时");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback is shared by both child fragments; each update rewrites the summary through
     * changeTimeDes.
     */
    private ChangeDate changeDate = new ChangeDate() {

        @Override
        public void changeDateListener(String date) {
            dateStr = date;
            changeTimeDes();
        }

        @Override
        public void changeTimeListener(int h, int m) {
            hours = h;
            mins = m;
            changeTimeDes();
        }
    };

    /**
     * Formats as "<dateStr> HH:mm", e.g. hours 9 and mins 5 give "09:05" after the date.
     */
    private void changeTimeDes() {
        String timeStr = String.format("%02d",hours)+":"+String.format("%02d",mins);
        timeDesTv.setText(dateStr + " "+timeStr);
    }

    public void setSureSentListener(SureSentListener sureSentListener) {
        this.sureSentListener = sureSentListener;
    }

    public interface SureSentListener {
        void onDate(String data);
    }

    public interface ChangeDate {
        void changeDateListener(String date);
        void changeTimeListener(int hours , int mins);
    }
}
