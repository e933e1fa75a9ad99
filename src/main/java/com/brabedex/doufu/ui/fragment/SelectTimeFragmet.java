/*
 * Builds a 24-hour time picker that opens at the hour given by setCurHour with minute 0. It
 * forwards every change of hour and minute to ChangeDate. The opening time is reported once while
 * the view is made, so the listener has a value before the user changes anything.
 */
package com.brabedex.doufu.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.brabedex.doufu.ui.dialog.NovelCreateSentTimeDialog;

/**
 * 定时发布：选时间（24 小时制），选中的时、分交给 ChangeDate
 */
public class SelectTimeFragmet extends Fragment {

    private NovelCreateSentTimeDialog.ChangeDate changeDate;
    private int curHour;

    public void setChangeDate(NovelCreateSentTimeDialog.ChangeDate changeDate) {
        this.changeDate = changeDate;
    }

    /** 打开时选中的小时 */
    public void setCurHour(int curHour) {
        // Read only in onCreateView, so it takes effect only if set before the view exists; left
        // unset it is 0.
        this.curHour = curHour;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(true);
        picker.setHour(curHour);
        picker.setMinute(0);
        picker.setOnTimeChangedListener((view, hour, minute) -> {
            if (changeDate != null) {
                changeDate.changeTimeListener(hour, minute);
            }
        });
        if (changeDate != null) {
            changeDate.changeTimeListener(curHour, 0);
        }
        return picker;
    }
}
