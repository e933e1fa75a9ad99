/*
 * Shows the user's subscribed tags in a frame. During onCreate, initsView inflates the tag list
 * layout, passes it to TagsCollectListView with the argument 1, and adds the layout to the frame.
 * A click with the back view's id finishes the activity.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.personalcenter.TagsCollectListView;

public class DFRssActivity extends DiaobaoBaseActivity{
	
	private FrameLayout framelayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dfrss);
		initsView();
	}
	
	private void initsView() {
		framelayout = (FrameLayout) findViewById(R.id.frame_dfrss);
		LayoutInflater inflater = LayoutInflater.from(this);
		View tagsCollectView = inflater.inflate(R.layout.activity_tags_collect_list, null);
		// The instance is not stored, so this activity keeps no reference to it after setup.
		new TagsCollectListView(this,tagsCollectView ,1);
        framelayout.addView(tagsCollectView );
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dfrss_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
