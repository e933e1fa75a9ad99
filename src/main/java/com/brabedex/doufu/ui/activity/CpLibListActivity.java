package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CPLibBean;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.fragment.CpLibListFragment;

import java.util.ArrayList;

/**
 * CP库: the CP list with its letter index (CpLibListFragment), opened from the CP home entry.
 * The list comes to the fragment as the argument "CPLIBDATA"; the app's CPLibBean is abstract and its answer bean
 * (ResponseCPLibBean of /index.php/cp/cp_data) carries no list, so no entries can be built from the server yet.
 */
public class CpLibListActivity extends DiaobaoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_fragment);
        TextView titleName = (TextView) findViewById(R.id.tv_container_titlename);
        titleName.setText("CP库");
        findViewById(R.id.iv_container_help).setVisibility(View.GONE);
        findViewById(R.id.iv_container_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CpLibListFragment fragment = new CpLibListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("CPLIBDATA", new ArrayList<CPLibBean>());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
    }
}
