package com.brabedex.doufu.ui.adapter.personalcenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brabedex.doufu.bean.personalcenter.WeiboUserBean;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;

/**
 * Weibo contacts to invite; each row shows whether the contact is selected. (The invite screen never loads
 * contacts: its loadWeiboContact() is empty in the app's code.)
 */
public class WeiboUserAdapter extends BaseListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
        WeiboUserBean bean = (WeiboUserBean) getItem(position);
        checkBox.setChecked(bean != null && bean.isSelected());
        return checkBox;
    }
}
