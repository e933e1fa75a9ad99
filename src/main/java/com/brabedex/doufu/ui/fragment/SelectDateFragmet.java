/*
 * Builds a date picker in code that starts on tomorrow and allows no earlier day. It reports each
 * chosen date to the ChangeDate callback as a zero-padded year-month-day string. The starting date
 * is reported once while the view is made, so the listener holds a value even if the user never
 * touches the picker.
 */
package com.brabedex.doufu.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.brabedex.doufu.ui.dialog.NovelCreateSentTimeDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 定时发布：选日期（最早明天），选中的日期以 “yyyy-MM-dd” 交给 ChangeDate
 */
public class SelectDateFragmet extends Fragment {

    private NovelCreateSentTimeDialog.ChangeDate changeDate;

    /**
     * Must be set before the view is created, or the initial date reported in onCreateView is
     * dropped by the null check.
     */
    public void setChangeDate(NovelCreateSentTimeDialog.ChangeDate changeDate) {
        this.changeDate = changeDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DatePicker picker = new DatePicker(getActivity());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.setMinDate(tomorrow.getTimeInMillis() - 1000);
        picker.init(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> notifyDate(year, month, day));
        notifyDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    private void notifyDate(int year, int month, int day) {
        if (changeDate != null) {
            // DatePicker months count from 0, hence month + 1: month index 0 is written as 01. The
            // fields are padded to four, two and two digits.
            changeDate.changeDateListener(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
        }
    }
}
