/*
 * Binds comment rows, each a CommentDataBean from the inherited data source, showing avatar,
 * medal, user name, comment text and time. When setNovelCurPage(true) has been called, a row can
 * also show the article's origin title. getView inflates and tags a ViewHolder only for new row
 * views, then initData refills the reused view for the position. Tapping the avatar opens that
 * user's page through StartActivityUtil. Any exception during binding is printed, and the row
 * keeps whatever was set before the failure.
 */
package com.brabedex.doufu.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.at.AtUtil;

public class SweepReplyAdapter extends BaseListAdapter {
	private Activity activity;
	/**
	 * Scratch reference to the current row's user, reset at the start of every bind.
	 */
	private UserBean publishMan = null;
	private boolean novelTitleFlag;
	
	public SweepReplyAdapter(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only affects rows bound afterwards, because no refresh is triggered here.
	 */
	public void setNovelCurPage(boolean novelTitleFlag){
		this.novelTitleFlag = novelTitleFlag;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.sweep_comment_adapter, null);
			viewHolder.icon = (NetworkImageView) convertView
					.findViewById(R.id.sweep_comment_user_icon);
			viewHolder.userMedal = (ImageView) convertView
					.findViewById(R.id.sweep_comment_user_medal);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.sweep_comment_user_name);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.sweep_comment_contents);
			viewHolder.publishTime = (TextView) convertView
					.findViewById(R.id.sweep_comment_publishTime);
			viewHolder.novelCurPage = (TextView) convertView
					.findViewById(R.id.novel_current_page);
			viewHolder.novelCurPageLayout = (LinearLayout) convertView
					.findViewById(R.id.novel_current_page_layout);
			convertView.setTag(viewHolder);
		}
		initData(convertView, position);
		return convertView;
	}

	private void initData(View convertView, final int position) {
		try {
			// Avatar, name and content are reset first, so a recycled view whose bean has no user
			// shows a blank row instead of the previous comment.
			publishMan = null;
			convertView.setClickable(true);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.icon.setImageResource(R.drawable.default_user_portrait);
			viewHolder.icon.setRound(true);
			viewHolder.userName.setText("");
			viewHolder.content.setText("");

			CommentDataBean bean = (CommentDataBean) getDataSource().get(
					position);
			publishMan = bean.getUser();
			if (publishMan == null)
				return;
			// The listener looks up the data source again at click time with the captured
			// position, so it follows the list contents at the moment of the tap.
			viewHolder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StartActivityUtil.startUserActivity(
							((CommentDataBean) getDataSource().get(position))
									.getUser().getUserId(), v.getContext());
				}
			});
			String commentContent = bean.getComment_content();
			// comment_time is parsed as a long of seconds. A non-numeric value throws, the catch
			// below prints it, and avatar, medal, name and content stay at their reset values.
			viewHolder.publishTime.setText(DiaobaoUtil
					.seconds2TimeString(Long.parseLong(bean.getComment_time())));

			ImageManager.displayImage(viewHolder.icon,
					publishMan.getIcon());
			DiaobaoUtil.setMedalImgView(publishMan.getMedal(),
					viewHolder.userMedal);
			viewHolder.userName.setText(publishMan.getName());

			// The AtUtil instance is not kept; the content view and the comment text are handed to
			// it with 1002 as given.
			new AtUtil(viewHolder.content, commentContent, 1002);
			
		    
			// The page layout is shown only when the flag is set and the comment has an article.
			// If the origin title is null, the view keeps its previous text.
			if(novelTitleFlag){
				if( bean.getArticle() != null ){
					viewHolder.novelCurPageLayout.setVisibility(View.VISIBLE);
					if(bean.getArticle()!=null&&bean.getArticle().getOrigin_title()!=null){
						viewHolder.novelCurPage.setText(bean.getArticle().getOrigin_title());
					}
				}else{ 
					viewHolder.novelCurPageLayout.setVisibility(View.GONE);
				}
			}else{
				viewHolder.novelCurPageLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class ViewHolder {
		NetworkImageView icon;
		ImageView userMedal;
		TextView userName;
		TextView content;
		TextView publishTime;
		TextView novelCurPage;
		LinearLayout novelCurPageLayout;
	}

}
