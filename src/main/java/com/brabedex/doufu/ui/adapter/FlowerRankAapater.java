/*
 * Builds rows for a flower ranking list, each showing a user's avatar, grade and flower count from
 * a SweepFlowerBean returned by BaseListAdapter's getItem. getView inflates a row and tags a
 * holder only when no view is recycled, and initData binds on every call.
 */
package com.brabedex.doufu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.RoundImageView;
import com.brabedex.doufu.ui.view.UserGradeView;
import com.brabedex.doufu.util.ImageManager;

public class FlowerRankAapater extends BaseListAdapter {

	public FlowerRankAapater(Activity activity) {
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_flower_all_rank, null);
			ViewHolder holder = new ViewHolder();
			holder.layUserGrade = view.findViewById(com.welrara.douhua.R.id.layUserGrade);
			holder.userLabel = (TextView) view.findViewById(R.id.user_label);
			holder.userHeader = view.findViewById(R.id.user_header_icon);
			holder.flowerCount = view.findViewById(R.id.flower_count_tv);
			view.setTag(holder);
		}

		initData(view, position);
		return view;
	}

	/**
	 * All binding runs inside one try block. A null field or failed cast prints a stack trace and
	 * leaves the rest of the row unbound, and a null item returns before anything is set.
	 */
	private void initData(View view, int position) {
		try {
			SweepFlowerBean info = (SweepFlowerBean) getItem(position);
			if (info == null) {
				return;
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			// The avatar is reset to the default portrait first, so a recycled row starts from
			// that image before the new icon is displayed.
			holder.userHeader.setImageResource(R.drawable.default_user_portrait);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row opens that user's profile, except when the row's uid is the
					// signed-in account's own uid.
					if(!info.getUid().equals(AccountService.getInstance().getUserUid())){
						UserDetailActivity.Companion.startActivity(v.getContext(),info.getUid());
					}
				}
			});
			ImageManager.displayImage(holder.userHeader, info.getUser().getIcon());
			holder.layUserGrade.setData(info.getUser(),false);
			holder.userLabel.setText("");
			holder.flowerCount.setText(info.getNum());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected class ViewHolder {
		TextView userLabel;
		RoundImageView userHeader;
		TextView flowerCount;
		UserGradeView layUserGrade;
	}
}
