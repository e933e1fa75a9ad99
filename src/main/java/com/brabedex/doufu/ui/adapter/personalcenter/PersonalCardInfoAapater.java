/*
 * Binds PersonalCardInfo items from the base list adapter into user cards showing avatar, grade,
 * medal, signature and a follow button. getView inflates a row and caches its views in a holder,
 * then initData fills the row and attaches click handlers. Tapping a card opens that user's detail
 * page, unless it is the current user's own card. The follow button sends an add or cancel request
 * through PersonalInfoService. On status 0 it flips the item's following flag and runs initData
 * again on the same view, so the button and its handler switch to the new state.
 */
package com.brabedex.doufu.ui.adapter.personalcenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.view.UserGradeView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.UIUtil;

public class PersonalCardInfoAapater extends BaseListAdapter{
	public final static int TYPE_ATTENTIONS = 0;
	private String currentKey = "";
	/**
	 * With the default of -1 the non-TYPE_ATTENTIONS branch in initData is taken until
	 * setShowType(TYPE_ATTENTIONS) is called.
	 */
	private int showType = -1;
	/**
	 * Used for toasts and passed to every follow and unfollow request.
	 */
	private Activity activity=null;
	public PersonalCardInfoAapater(Activity activity){
		this.activity=activity;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views already carry a holder in their tag, and initData reads that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_center_adapter_user_card, null);
			ViewHolder holder = new ViewHolder();
			holder.userLabel = (TextView)convertView.findViewById(R.id.personal_center_user_card_label);
			holder.layUserGrade=(UserGradeView)convertView.findViewById(com.welrara.douhua.R.id.layUserGrade);
			holder.userHeader = (NetworkImageView)convertView.findViewById(R.id.personal_center_user_card_icon);
			holder.userHeader.setFullScreen(false);
			holder.userHeader.setRound(true);
			holder.addView = convertView.findViewById(R.id.personal_center_user_card_add_view);
			holder.addBtn = (ImageView)convertView.findViewById(R.id.personal_center_user_card_add_btn);
			holder.addText = (TextView)convertView.findViewById(R.id.personal_center_user_card_add_text);
			holder.medalImg=(ImageView)convertView.findViewById(R.id.personal_author_medal);
			convertView.setTag(holder);
		}
		// initData is also rerun from the network callbacks to redraw this same row after the
		// following flag changes.
		initData(convertView,position);
		return convertView;
		}
	private void initData(final View convertView,final int position){
		// Any exception here, for example from a null uid or following string, is only printed,
		// which leaves the row partly bound.
		try{
			final PersonalCardInfo info=(PersonalCardInfo)getItem(position);
			if (info==null) return;
			final ViewHolder tag = (ViewHolder) convertView.getTag();
			// Reset to the default portrait first so a recycled row does not keep the previous
			// user's avatar when this item has no usable image URL.
			tag.userHeader.setImageResource(R.drawable.default_user_portrait);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping your own card does nothing.
					if (!info.getUid().equals(AccountService.getInstance().getUserUid())){
						UserDetailActivity.Companion.startActivity(view.getContext(),info.getUid());
					}
				}
			});
			// Made visible on every bind because it may be hidden further down for the logged-in
			// user's own card, and the view may be reused.
			tag.addView.setVisibility(View.VISIBLE);

			initBtnType(tag,info);
			// In both branches the handler is picked from the current following value: "1"
			// attaches an unfollow action, and any other value attaches a follow action.
			if(showType==TYPE_ATTENTIONS){//为我关注
				if(info.getFollowing().equals("1")){//已关注-->取关
					tag.addView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Login is checked at tap time, not when the row is bound.
							if(!AccountService.getInstance().isLogin()){
								AccountService.getInstance().jumpToLogin();
								return;
							}
							PersonalInfoService.getInstance().cancelAttention(info.getUid(), new HttpResponseListener() {
								@Override
								public void handleResponse(int flag,HttpResponseObject responseObj) {
									// On status 0 the local flag is set to "0" and the row is
									// rebound, so initBtnType and the listener reflect the
									// unfollowed state.
									if (responseObj.getStatus() == 0) {
										UIUtil.toastMessage(v.getContext(), "不能做朋友了");
										info.setFollowing("0");
										initData(convertView,position);
									}else{
										UIUtil.toastMessage(activity, "取消关注失败");
									}
								}

							},activity);
						}
					});

				}else{
					tag.addView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(!AccountService.getInstance().isLogin()){
								AccountService.getInstance().jumpToLogin();
								return;
							}
							PersonalInfoService.getInstance().addAttention(info.getUid(), new HttpResponseListener() {
								@Override
								public void handleResponse(int flag,HttpResponseObject responseObj) {
									if (responseObj.getStatus() == 0) {
										// The followed user is also added to the service's own
										// attention list before the row is rebound with following
										// "1".
										PersonalInfoService.getInstance().addMyAttentions(info);
										UIUtil.toastMessage(activity, "关注成“攻”");
										info.setFollowing("1");
										initData(convertView,position);
									}else{
										UIUtil.toastMessage(activity, "添加关注失败");
									}

								}
							},activity);
						}
					});
				}
			}else{//我的伴友
				if(info.getFollowing().equals("1")){//已关注-->取关
					tag.addView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(!AccountService.getInstance().isLogin()){
								AccountService.getInstance().jumpToLogin();
								return;
							}
							PersonalInfoService.getInstance().cancelAttention(info.getUid(), new HttpResponseListener() {
								@Override
								public void handleResponse(int flag,HttpResponseObject responseObj) {
									if (responseObj.getStatus() == 0) {
										UIUtil.toastMessage(activity, "不能做朋友了");
										// Unlike the TYPE_ATTENTIONS branch, this unfollow path
										// also removes the uid from the service's attention list.
										PersonalInfoService.getInstance().delMyAttentions(info.getUid());
										info.setFollowing("0");
										initData(convertView,position);


									}else{
										UIUtil.toastMessage(activity, "取消关注失败");
									}
								}

							},activity);
						}
					});

				}else{
					tag.addView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(!AccountService.getInstance().isLogin()){
								AccountService.getInstance().jumpToLogin();
								return;
							}
							PersonalInfoService.getInstance().addAttention(info.getUid(), new HttpResponseListener() {
								@Override
								public void handleResponse(int flag,HttpResponseObject responseObj) {
									if (responseObj.getStatus() == 0) {
										PersonalInfoService.getInstance().addMyAttentions(info);
										UIUtil.toastMessage(activity, "关注成“攻”");
										info.setFollowing("1");
										initData(convertView,position);
									}else{
										UIUtil.toastMessage(activity, "添加关注失败");
									}

								}
							},activity);
						}
					});
				}
			}
			// The follow button is hidden only when logged in and the card's uid matches the
			// current user's uid.
			if(AccountService.getInstance().isLogin()){
				if(AccountService.getInstance().getUserUid().equals(info.getUid())){
					tag.addView.setVisibility(View.GONE);
				}
			}
			// The avatar is loaded only when the URL is non-null and non-empty, is not the literal
			// "null", and is not the bare image host prefix; otherwise the default portrait set
			// above stays.
			if(info.getUser_head_img()!=null&&!info.getUser_head_img().equals("")&&
					!info.getUser_head_img().equals("null")&&
					!info.getUser_head_img().equals("http://images.example/")&&
					!TextUtils.isEmpty(info.getUser_head_img())){
				ImageManager.displayImage(tag.userHeader, info.getUser_head_img(), 0);
			}
			tag.layUserGrade.setData(PersonalCardInfo.getUserBean(info),false);

			DiaobaoUtil.setMedalImgView(info.getMedal(),tag.medalImg);
			tag.userLabel.setText(info.getUser_signature());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Maps the two flags to a button: both "1" gives type 2 ("萌友"); only followed gives type 0;
	 * only following gives type 1 ("已关注"); neither also stays at type 0 ("关注"). For example,
	 * followed "0" with following "1" gives type 1.
	 */
	private void initBtnType(ViewHolder tag ,PersonalCardInfo info ){
		int type = 0;
		if(info.getFollowed().equals("1") && info.getFollowing().equals("1")){
			type = 2;
		}else if(info.getFollowed().equals("1")){
			type = 0;
		}else if(info.getFollowing().equals("1")){
			type = 1;
		}

		String str = "";
		int icon = 0;
		if(type == 0){
			icon = R.drawable.personal_attention_flag;
			str = "关注";
		}
		if(type == 1){
			icon = R.drawable.personal_attentioned_flag;
			str = "已关注";
		}
		if(type ==2){
			icon = R.drawable.personal_attention_fans_flag;
			str = "萌友";
		}
		tag.addBtn.setImageResource(icon);
		tag.addText.setText(str);
	}

	public void setSearchContent(String str){
		this.currentKey = str;
	}
	/**
	 * Views looked up once per inflated row and stored in the row's tag.
	 */
	protected class ViewHolder{
		TextView userLabel;
		UserGradeView layUserGrade;
		NetworkImageView userHeader;
		View addView;
		ImageView addBtn;
		ImageView medalImg;
		TextView addText;
	}
}
