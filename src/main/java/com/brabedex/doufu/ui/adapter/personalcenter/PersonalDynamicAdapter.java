/*
 * An Android list adapter that turns a user's activity entries (PersonalDynamicBean) into list
 * rows. getView inflates a row once, caches its child views in a ViewHolder and sets the header
 * showing the user's name and portrait. initData then rebinds each row by its op_type: 1 is a
 * comment, 6 a group topic, 10 a collection and 29 a sweep review. Cases 1, 6 and 10 pick a
 * HomeTopBean, which fills a shared content block after the switch. Inside
 * PersonalDynamicActivity, a long press opens a confirm dialog that removes the entry from the
 * list and then calls a PersonalInfoService delete method, passing this adapter as the response
 * listener.
 */
package com.brabedex.doufu.ui.adapter.personalcenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.bean.GroupInfoBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.NovelBean;
import com.brabedex.doufu.bean.SweepBean;
import com.brabedex.doufu.bean.personalcenter.PersonalDynamicBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.PersonalDynamicActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.viewholder.BaseHolderView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Rows come from getDataSource(), and every element is cast to PersonalDynamicBean. The adapter
 * also serves as the HTTP listener for the delete requests it sends.
 */
public class PersonalDynamicAdapter extends BaseListAdapter implements HttpResponseListener{

	/**
	 * The user name and portrait are shown in the header of every row, because the whole list
	 * belongs to one user.
	 */
	String userName;
	Bitmap userPortrait;
	Activity activity;
	/**
	 * Holds the parsed op_type of the row being bound and is overwritten on each initData call.
	 * The delete listeners re-read op_type from their own bean, because this field may belong to a
	 * different row by the time they run.
	 */
	private int type;

	/**
	 * userPortrait may be null; in that case the header loads the logged-in account's head image
	 * instead.
	 */
	public PersonalDynamicAdapter(String userName,Bitmap userPortrait,Activity activity){
		this.userName = userName;
		this.userPortrait = userPortrait;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated view gets its children looked up and its header filled. Recycled
		// views keep the same header, which is correct only because every row shows the same user.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_center_adapter_dynamic, null);
			convertView.setClickable(true);
			ViewHolder vh = new ViewHolder();
			vh.userHeader = (NetworkImageView) convertView.findViewById(R.id.personal_center_dynamic_user_portrait);
			vh.userName = (TextView) convertView.findViewById(R.id.personal_center_adapter_news_author);
			vh.action = (TextView) convertView.findViewById(R.id.personal_center_adapter_news_action);
			vh.groupName = (TextView) convertView.findViewById(R.id.personal_center_adapter_news_ref_group);
			vh.creatTime = (TextView) convertView.findViewById(R.id.personal_center_adapter_news_time);
			//评论部分
			vh.commentGroup = convertView.findViewById(R.id.personal_center_dynamic_comment_group);
			vh.commentText = (TextView) convertView.findViewById(R.id.personal_center_dynamic_comment_text);
			vh.commentpraise = (TextView) convertView.findViewById(R.id.personal_center_dynamic_comment_praise);
			vh.commentRely = (TextView) convertView.findViewById(R.id.personal_center_dynamic_comment_reply);
			//内容部分
			vh.contentGroup = convertView.findViewById(R.id.personal_center_dynamic_content_group);
			vh.contentText = (TextView) convertView.findViewById(R.id.personal_center_dynamic_content_text);
			vh.contentComment = (TextView) convertView.findViewById(R.id.personal_center_dynamic_content_comment);
			vh.contentImage = (ImageView) convertView.findViewById(R.id.personal_center_dynamic_content_imgge);


			//微评
			vh.sweepGroup = convertView.findViewById(R.id.personal_center_sweep_info);
			vh.sweepTitle = (TextView)convertView.findViewById(R.id.home_item_sweep_title);
			vh.sweepDes = (TextView)convertView.findViewById(R.id.home_item_sweep_des);
			vh.sweepTaglist = (TextView)convertView.findViewById(R.id.home_item_sweep_taglist);
			vh.sweepReadTimeImg = (ImageView)convertView.findViewById(R.id.home_item_sweep_read_time_icon);
			vh.sweepReadTimes = (TextView)convertView.findViewById(R.id.home_item_sweep_read_times);
			vh.flowerCount = (TextView)convertView.findViewById(R.id.home_item_sweep_flower_count);
			vh.commentCount = (TextView)convertView.findViewById(R.id.home_item_comment_count);
			vh.mUserImg = (ImageView)convertView.findViewById(R.id.home_item_sweep_userimg);
			vh.mUserName = (TextView)convertView.findViewById(R.id.home_item_sweep_username);
			vh.mAuthorName = (TextView)convertView.findViewById(R.id.home_item_sweep_author);
			vh.mTitleLevel = (TextView)convertView.findViewById(R.id.home_item_sweep_title_level);
			vh.mCreateTime = (TextView)convertView.findViewById(R.id.home_item_sweep_create_time);

			vh.userName.setText(userName);
			vh.userHeader.setFullScreen(false);
			vh.userHeader.setRound(true);
			// With no bitmap supplied, the portrait is loaded from the account's head image URL
			// through ImageManager.
			if (userPortrait==null) {
				ImageManager.displayImage(vh.userHeader, AccountService.getInstance().getBaseAccount().getUser_head_img(),0);
			}else {
				vh.userHeader.setImageBitmap(userPortrait);
			}
			convertView.setTag(vh);
		}
		// Runs for both new and recycled views, so initData must reset every piece of per-row
		// visibility and text it relies on.
		initData(convertView, position);
		return convertView;
	}
	/**
	 * Any exception thrown while binding is caught and printed, and the row keeps whatever it was
	 * bound to so far. Possible causes include a cast to the wrong bean type, Long.parseLong or
	 * Integer.valueOf on a non-numeric string, or a null field.
	 */
	private void initData(View convertView,final int position){
		try {
			final 	ViewHolder vh = (ViewHolder) convertView.getTag();
			final PersonalDynamicBean data = (PersonalDynamicBean) getDataSource().get(position);
			if (data!=null) {
				// An op_type other than 1, 6, 10 or 29 matches no case, so topBean stays null and
				// the content block is hidden.
				type = DiaobaoUtil.String2Int(data.getOp_type());
				// Clears the click listener left from an earlier binding of this view. Only case
				// 29 sets a new one.
				convertView.setOnClickListener(null);
				// Set by cases 1, 6 and 10 to the article or topic that the shared content block
				// shows after the switch.
				HomeTopBean topBean = null;
				// Deleting is offered only when the adapter runs inside PersonalDynamicActivity.
				if (activity instanceof PersonalDynamicActivity) {
					convertView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							UIUtil.showEnsureDialog(activity, "确定删除", new UIUtil.EnsureListener() {
								// The entry is removed from the local list and the list is redrawn
								// before the server request is sent. position is the index
								// captured at bind time.
								public void sure() {
									getDataSource().remove(position);
									notifyDataSetChanged();
									// the clicked item's own type decides which delete call is made
									switch (DiaobaoUtil.String2Int(data.getOp_type())) {
									case 29:
										MobclickAgent.onEvent(activity, "sweep-remove");
										// Sweeps are deleted by the sweep's id and also log an
										// analytics event. Comments use comment_id from content,
										// topics use the id of the HomeTopBean in content, and
										// collections use target_id converted to a string.
										PersonalInfoService.getInstance().delSweep(data.getSweep().getId(), PersonalDynamicAdapter.this);
										break;
									case 1:
										PersonalInfoService.getInstance().delComment(((CommentDataBean)data.getContent()).getComment_id(), PersonalDynamicAdapter.this);
										break;
									case 6:
										PersonalInfoService.getInstance().delTopic(((HomeTopBean)data.getContent()).getId(), PersonalDynamicAdapter.this);
										break;
									case 10:
										PersonalInfoService.getInstance().delCollectes(""+data.getTarget_id(), PersonalDynamicAdapter.this);
										break;
									}
								}
								public void cancel() {
								}
							});
							return true;
						}
					});
				}
				// target and content are typed only as BaseBean. Each case casts them to the
				// subtype it expects for that op_type.
				BaseBean target = data.getTarget();
				BaseBean content = data.getContent();
				SweepBean sweep = data.getSweep();
				final NovelBean novel = data.getNovel();
				switch (type) {
				case 1:
					CommentDataBean commentBean = (CommentDataBean)content;
					vh.commentGroup.setVisibility(View.VISIBLE);
					// Like and reply counts go through String2Int before a unit word is appended.
					vh.commentText.setText(commentBean.getComment_content());
					vh.commentpraise.setText(DiaobaoUtil.String2Int(commentBean.getLike_times())+ " 赞");
					vh.commentRely.setText(DiaobaoUtil.String2Int(commentBean.getReply_times())+" 回复");
					vh.action.setText("评论了一篇文章");
					vh.groupName.setVisibility(View.GONE);
					// comment_time is a string holding seconds. It is parsed to a long and then
					// formatted by seconds2TimeString.
					vh.creatTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(commentBean.getComment_time())));
					vh.contentComment.setVisibility(View.GONE);
					// For a comment, the target is the article that was commented on, and the
					// content block shows it.
					topBean = (HomeTopBean)target;
					vh.sweepGroup.setVisibility(View.GONE);

					break;
				case 6:
					// 圈子话题
					vh.sweepGroup.setVisibility(View.GONE);
					vh.commentGroup.setVisibility(View.GONE);
					vh.action.setText("发布到");
					vh.groupName.setVisibility(View.VISIBLE);
					vh.contentComment.setVisibility(View.VISIBLE);
					// For a group topic, the target is the group, whose name is shown in a fixed
					// colour, and the content is the topic itself.
					GroupInfoBean group = (GroupInfoBean)target;
					topBean = (HomeTopBean)content;
					if (group!=null) {
						vh.groupName.setTextColor(Color.parseColor("#ff6e70"));
						vh.groupName.setText(group.getName());
					}
					if (topBean!=null) {
						vh.creatTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(topBean.getPublish_time())));
						// The comment count comes from the topic's actionMsg, not from the topic's
						// top-level fields.
						vh.contentComment.setText(topBean.getActionMsg().getComment_times()+" 评论");
					}
					break;
				case 10:
					// 收藏
					vh.sweepGroup.setVisibility(View.GONE);
					vh.commentGroup.setVisibility(View.GONE);
					vh.groupName.setVisibility(View.GONE);
					vh.contentComment.setVisibility(View.GONE);
					// For a collection, the target is the collected item. target_type and, when
					// target_type is "5", topic_type choose the action wording.
					topBean = (HomeTopBean)target;
					String target_type = data.getTarget_type();
					if (target_type.equalsIgnoreCase("5")) {
						if (topBean.getTopic_type()!=null) {
							if (topBean.getTopic_type().equals("18")) {
								vh.action.setText("收藏了 一本小说");
							}else if (topBean.getTopic_type().equals("16")) {
								vh.action.setText("收藏了 一篇话题");
							}
						}

					}else if(target_type.equalsIgnoreCase("1")){
						vh.action.setText("收藏了 一篇文章");
					}else if (target_type.equalsIgnoreCase("3")) {
						vh.action.setText("收藏了 一个视频");
					}
					break;
				case 29:
					// A sweep row is drawn only when both the review and its novel are present.
					if (sweep!=null&&novel!=null) {
						// The row-level time is hidden because a sweep shows its own time in
						// mCreateTime.
						vh.creatTime.setVisibility(View.GONE);
						vh.groupName.setVisibility(View.GONE);
						vh.commentGroup.setVisibility(View.GONE);
						vh.contentGroup.setVisibility(View.GONE);
						vh.sweepGroup.setVisibility(View.VISIBLE);
						vh.sweepGroup.setBackgroundColor(Color.parseColor("#ffffff"));
						vh.action.setText("发表了 一篇文评");
						vh.sweepTitle.setText(novel.getTitle());
						vh.mAuthorName.setText("作者："+ novel.getAuthor());
						vh.flowerCount.setText(sweep.getFlower_num());
						vh.commentCount.setText(sweep.getComment_times());
						vh.mAuthorName.setVisibility(View.GONE);
						final String id = novel.getId();
						// Tapping the row opens a Weex page, passing the novel id as a query
						// parameter.
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								SimpleWeexActivity.startActivity(arg0.getContext(), "vue/articalComment/TFArticalComment.js?novelId="+id);
							}
						});
						vh.mUserImg.setVisibility(View.GONE);
						vh.mUserName.setVisibility(View.GONE);
						vh.sweepTaglist.setText(sweep.getTag_list());
						if (sweep.getReview()!=null) {
							TextUtil.handleTextView(vh.sweepDes, sweep.getReview(), 5);
						}
						if (sweep.getStar()!=null) {
							// star is parsed with Integer.valueOf, so a non-numeric value throws
							// and falls into the catch below.
							UIUtil.showStarLevel(Integer.valueOf(sweep.getStar()), vh.mTitleLevel);	
						}
						if (sweep.getRead_num()!=null) {
							// A read count of "0" hides both the number and its icon; any other
							// non-null value shows them. A null count leaves their visibility
							// unchanged.
							if (sweep.getRead_num().equals("0")) {
								vh.sweepReadTimes.setVisibility(View.GONE);
								vh.sweepReadTimeImg.setVisibility(View.GONE);
							}else {
								vh.sweepReadTimes.setVisibility(View.VISIBLE);
								vh.sweepReadTimeImg.setVisibility(View.VISIBLE);
								vh.sweepReadTimes.setText(sweep.getRead_num());
							}
						}
						
						if (sweep!=null&&sweep.getAdd_time()!=null) {
							vh.mCreateTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(sweep.getAdd_time())));
						}
					}
					break;
				}
				// Case 29 never sets topBean, so its content group is hidden again here.
				if (topBean!=null) {
					vh.contentGroup.setVisibility(View.VISIBLE);
					vh.contentText.setVisibility(View.VISIBLE);
					// Holds a copy in a final local so the anonymous click listener below can
					// capture it.
					final HomeTopBean topBean1 = topBean;
					vh.contentGroup.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							viewDetails(topBean1);
						}
					});
					// The content group has its own click listener and consumes touches, so the
					// row's long-click would not fire over it. The same delete dialog is therefore
					// attached here as well.
					if (activity instanceof PersonalDynamicActivity) {
						vh.contentGroup.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View arg0) {
								UIUtil.showEnsureDialog(activity, "确定删除", new UIUtil.EnsureListener() {
									public void sure() {
										getDataSource().remove(position);
										notifyDataSetChanged();
										switch (DiaobaoUtil.String2Int(data.getOp_type())) {
										case 29:
											MobclickAgent.onEvent(activity, "sweep-remove");
											PersonalInfoService.getInstance().delSweep(data.getSweep().getId(), PersonalDynamicAdapter.this);
											break;
										case 1:
											PersonalInfoService.getInstance().delComment(((CommentDataBean)data.getContent()).getComment_id(), PersonalDynamicAdapter.this);
											break;
										case 6:
											PersonalInfoService.getInstance().delTopic(""+((HomeTopBean)data.getContent()).getId(), PersonalDynamicAdapter.this);
											break;
										case 10:
											PersonalInfoService.getInstance().delCollectes(""+data.getTarget_id(), PersonalDynamicAdapter.this);
											break;
										}
									}
									public void cancel() {
									}
								});
								return true;
							}
						});
					}
					// Text falls back in order. For example, if content is "" and title is "News",
					// the title is shown; if both are empty, the text view is hidden.
					if (topBean.getContent()!=null&&!topBean.getContent().equals("")) {
						vh.contentText.setText(topBean.getContent());
					}else if (topBean.getTitle()!=null&&!topBean.getTitle().equals("")) {
						vh.contentText.setText(topBean.getTitle());
					}else {
						vh.contentText.setVisibility(View.GONE);
					}
					// Only the first image is shown. The placeholder is set before the
					// asynchronous load so a recycled row does not briefly show an old picture.
					if (topBean.getImages()==null||topBean.getImages().length==0) {
						vh.contentImage.setVisibility(View.GONE);
					}else {
						vh.contentImage.setVisibility(View.VISIBLE);
						vh.contentImage.setImageResource(R.drawable.bg_home_object_default);
						ImageManager.displayImage(vh.contentImage, topBean.getImages()[0].getImgUrl(),0);
					}
				}else {
					vh.contentGroup.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opening an item is delegated to DiaobaoUtil.contentClick with the hosting activity.
	 */
	private void viewDetails(HomeTopBean topBean) {
		DiaobaoUtil.contentClick(activity, topBean);
	}


	/**
	 * Replies to the delete requests arrive here. The body does nothing with them, so the local
	 * removal stays in place whatever the server returns.
	 */
	@Override
	public void handleResponse(int operationType,
			HttpResponseObject responseObject) {

	}

	/**
	 * Stored as the row view's tag in getView and read back in initData, so each child is looked
	 * up once per inflated view.
	 */
	protected class ViewHolder extends BaseHolderView{
		NetworkImageView userHeader;
		TextView userName;
		TextView action;
		TextView groupName;
		TextView creatTime;
		View commentGroup;
		TextView commentText;
		TextView commentpraise;
		TextView commentRely;
		View contentGroup;
		TextView contentText;
		TextView contentComment;
		ImageView contentImage;

		//微评
		View sweepGroup;
		TextView sweepTitle;
		TextView sweepDes;
		TextView sweepTaglist;
		ImageView sweepReadTimeImg;
		TextView sweepReadTimes;
		TextView commentCount;
		TextView flowerCount;
		ImageView mUserImg;
		TextView mUserName;
		TextView mAuthorName;
		TextView mTitleLevel;
		TextView mCreateTime;
	}
}
