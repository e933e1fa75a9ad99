/*
 * Shows the user's points: a header with total and spent points, above a list of named point
 * entries. initView asks PersonalInfoService for the data and attaches the header. handleResponse
 * fills the header and builds a new adapter from the 'list' array on each successful response. Two
 * click handlers open a guide page in BrowseActivity and the invite-validation screen.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.PersonalPointBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.PersonalPointListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalPointsActivity extends DiaobaoBaseActivity implements
        HttpResponseListener {

    /**
     * Replaced by a new instance on each successful response and never updated in place.
     */
    private PersonalPointsAdapter adapter;
    private TextView myPoints;
    private TextView costPoints;
    private List<PersonalPointBean> personalPoints;
    private PersonalPointListView personal_points_listview;
    private View headView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addShadeBg();
        setContentView(R.layout.personal_center_activity_points);

        initView();
    }


    private void initView() {
        // The request goes out first; handleResponse writes into the header views found below.
        PersonalInfoService.getInstance().loadPersonalPoints(this);
        personal_points_listview = (PersonalPointListView) findViewById(R.id.personal_points_listview);
        headView = getLayoutInflater().inflate(R.layout.personal_points_header, null);
        myPoints = (TextView) headView.findViewById(R.id.personal_center_activity_points_my_points);
        costPoints = (TextView) headView.findViewById(R.id.personal_center_activity_points_used_points);
        personal_points_listview.addHeaderView(headView);
    }

    /**
     * Row views cached in each row's tag so reused rows skip findViewById.
     */
    private static class Holder {
        TextView name;
        TextView points;
        View line;
    }

    private class PersonalPointsAdapter extends BaseAdapter {
        private List<PersonalPointBean> datas;

        /**
         * Keeps the list it is given, with no copy, so getCount and getView read that same list.
         */
        public PersonalPointsAdapter(List<PersonalPointBean> personalPoints) {
            this.datas = personalPoints;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            View view = null;
            Holder holder = null;
            // A null convertView means a fresh row is inflated and its views cached; otherwise the
            // recycled row and its Holder are reused.
            if (convertView == null) {
                holder = new Holder();
                view = View
                        .inflate(parent.getContext(),
                                R.layout.personal_center_adapter_points, null);
                holder.name = (TextView) view.findViewById(R.id.personal_center_activity_points_name);
                holder.points = (TextView) view.findViewById(R.id.personal_center_activity_points_my_points);
                holder.line = view.findViewById(R.id.line);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) convertView.getTag();
            }
            // Position counts entries of datas, so only the first point entry hides its divider
            // line.
            if (position == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.name.setText(datas.get(position).getScore_name());
            holder.points.setText(datas.get(position).getScore());
            return view;
        }
    }


    @Override
    public void handleResponse(int requestCode, HttpResponseObject object) {
        try {
            if (object.getStatus() == 0) {

                JSONObject pointsObject = (JSONObject) object.getData();
                int total = pointsObject.getInt("total");
                int cost = pointsObject.getInt("cost");
                // Appending "" turns the int into text, so setText does not treat the number as a
                // string resource id.
                myPoints.setText(total + "");
                costPoints.setText(cost + "");

                // Each element becomes a PersonalPointBean through setJson; a missing key throws,
                // the catch prints it, and the previous adapter stays on screen.
                JSONArray pointsArray = pointsObject.getJSONArray("list");
                personalPoints = new ArrayList<PersonalPointBean>();
                for (int i = 0; i < pointsArray.length(); i++) {
                    JSONObject company = pointsArray.getJSONObject(i);
                    PersonalPointBean points = new PersonalPointBean();
                    points.setJson(company);
                    personalPoints.add(points);
                }

                adapter = new PersonalPointsAdapter(personalPoints);
                personal_points_listview.setAdapter(adapter);

            } else {
                UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void back(View view) {
        this.onBackPressed();
    }


    /**
     * Opens the points guide in BrowseActivity, passing the page address as URL and the screen
     * title as title; the View argument is not used and only fits the click-handler signature.
     */
    public void sure(View v) {
        Intent intent = new Intent();
        intent.setClass(this, BrowseActivity.class);
        intent.putExtra("URL", "https://api.beanapp.example/journal/detail?id=231");
        intent.putExtra("title", "豆子攻略");
        startActivity(intent);
    }


    /**
     * Opens the invite-code validation screen; the View argument is not used.
     */
    public void getDouzi(View v) {
        startActivity(new Intent(this, PersonalValidateInviteActivity.class));
    }
}
