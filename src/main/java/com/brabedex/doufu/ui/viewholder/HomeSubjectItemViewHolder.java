/*
 * Binds one home-page album section to a list row, with the section chosen by the key passed to
 * setTitle. getChildView must run first to look up the child views. setChildView then calls the
 * HomeBean getter named after the key by reflection, flags the albums for some keys, hands the
 * list to the image group and sizes the backdrop from the screen width. The key also sets the
 * section heading and the more-button state, and onClick uses it to open MoreAlbumsActivity with a
 * type number and a list address. setTitle must come before binding and clicks, because both are
 * built on mTitle.
 */
package com.brabedex.doufu.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.HomeBean;
import com.brabedex.doufu.ui.activity.MoreAlbumsActivity;
import com.brabedex.doufu.ui.view.ImageSubjectViewGroup;
import com.brabedex.doufu.ui.viewholder.personalcenter.BaseAdapterViewHolder;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TMAnalysis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class HomeSubjectItemViewHolder extends BaseAdapterViewHolder implements View.OnClickListener {
    private Handler mHandler;
	List<AlbumsBean> albumBeans;
    RelativeLayout mSubjectLayout;
    RelativeLayout mSubjectTitleLayout;
    ImageSubjectViewGroup mSubjectImageItem;
    TextView mSubjectTypeTitle;
    TextView mEnterAllSubjectBtn;
    TextView mSubjectLayoutBackground;
    ImageView mHomeMoreIcon;
    private TextView subject_title;
    /**
     * These margins are converted from dp to pixels once, when the holder is constructed.
     */
    private final int SUBJECT_MARGIN_TOP = ScreenUtil2.dip2px(8);
    private final int SUBJECT_MARGIN_BOTTOM = 0;
    
    private final int SUBJECT_MARGIN_LEFT = ScreenUtil2.dip2px(8);
    private final int SUBJECT_MARGIN_RIGHT = ScreenUtil2.dip2px(8);
    HomeBean bean;
    String mTitle;
    private Context mContext;
    
    public HomeSubjectItemViewHolder(Context context,int position){
        super(context, position, R.layout.home_subject_item_viewholder_layout);
        // The context is later cast to Activity to read the screen width, and it is also used to
        // start the more-albums screen.
        mContext = context;
    }
    /**
     * This writes the mPositon field that the base holder declares.
     */
    public void setPosition(int mPositon){
    	this.mPositon = mPositon;
    }
    public void setTitle(String nKey){
    	mTitle = nKey;
    }
    @Override
    public void getChildView(View convertView) {
        mSubjectLayout = (RelativeLayout)convertView.findViewById(R.id.subject_backgroud_layout);
        mSubjectTitleLayout = (RelativeLayout)convertView.findViewById(R.id.subject_title_layout);
        mSubjectTypeTitle = (TextView)convertView.findViewById(R.id.subject_title);
        mSubjectImageItem = (ImageSubjectViewGroup)convertView.findViewById(R.id.subject_content_list);
        mEnterAllSubjectBtn = (TextView)convertView.findViewById(R.id.enter_all_subject_btn);
        mSubjectLayoutBackground = (TextView)convertView.findViewById(R.id.subject_backgroud_draw);
        
        mHomeMoreIcon  = (ImageView)convertView.findViewById(R.id.enter_more_icon);
        // This uses the same id as mSubjectTypeTitle, so both fields point to one TextView, and
        // styling through this one changes the visible heading.
        subject_title  = (TextView)convertView.findViewById(R.id.subject_title);
    }

    @Override
    public void setChildView(Object data, int position) {
    	if(data == null){
    		return;
    	}
        bean = (HomeBean) data;
        if(bean == null){
        	return;
        }
        // The icon listener is attached before the reflective lookup, so it stays in place even if
        // that lookup fails.
        mHomeMoreIcon.setOnClickListener(this);
        
        Class homeClass = bean.getClass();
        
        // the album list is read through the HomeBean getter named after mTitle
		String nMethod = "";
        	// The getter name is "get" plus the key with its first letter upper-cased, so
        	// "part1_albums" becomes "getPart1_albums". The getter must be public, take no
        	// arguments and return a List of AlbumsBean.
        	nMethod = "get" + mTitle.substring(0, 1).toUpperCase() + mTitle.substring(1);
        	
        	
		try {
			Method mMethod = homeClass.getMethod(nMethod);
			
			albumBeans = (List<AlbumsBean>) mMethod.invoke(bean);
			
			// A null list is treated as empty, so the flag loop is skipped.
			int len = albumBeans == null ? 0 : albumBeans.size();
			for(int i = 0; i < len; ++i){
				AlbumsBean mAlbumsBean = albumBeans.get(i);
				
				// part5 albums get the rank flag, and the three signed or finished keys mark each
				// album as a single novel. novel_activity_albums styles the heading instead, once
				// for each album in the list.
				if(mAlbumsBean != null && mTitle != null && mTitle.equals("part5_albums")){
					mAlbumsBean.setRank_flag(true);
					
				}else if(mAlbumsBean != null && mTitle != null && mTitle.equals("signed_author_album")){
					mAlbumsBean.setIsNovelSingel(true);
				}else if(mAlbumsBean != null && mTitle != null && mTitle.equals("signed_author_novel_album")){
					mAlbumsBean.setIsNovelSingel(true);
				}else if(mAlbumsBean != null && mTitle != null && mTitle.equals("finished_novel_entry")){
					mAlbumsBean.setIsNovelSingel(true);
				}else if(mAlbumsBean != null && mTitle != null && mTitle.equals("novel_activity_albums")){
	            	subject_title.getPaint().setFakeBoldText(true);
	            	subject_title.setTextColor(Color.parseColor("#858585"));
	            }
			}
			

			// The image group receives the list even when it is null.
			mSubjectImageItem.setSubjectData(albumBeans);
			
			if(albumBeans != null){
				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT); 
				// With more than three albums, the section is transparent and full width, and a
				// separate backdrop view shows behind it. With three or fewer, the section gets a
				// drawable background and side margins, and the backdrop is hidden.
				if(albumBeans.size() > 3){
					mSubjectLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
					mSubjectLayoutBackground.setVisibility(View.VISIBLE);
					mLayoutParams.setMargins(0, SUBJECT_MARGIN_TOP, 0, 0);
					mSubjectTitleLayout.setPadding(0, 0, 0, 0);
					
				}else{
					mSubjectLayout.setBackgroundResource(R.drawable.bg_home_sweep_item);
					mSubjectLayoutBackground.setVisibility(View.GONE);
					mLayoutParams.setMargins(SUBJECT_MARGIN_LEFT, SUBJECT_MARGIN_TOP, SUBJECT_MARGIN_RIGHT, 0);
					mSubjectTitleLayout.setPadding(0, 0, 0, 0);
				}
				
				mSubjectLayout.setLayoutParams(mLayoutParams);
				
				// The backdrop height is the usable width over 3.5 plus 93 dp. On a 1080 px wide
				// screen at 3x density, 1080 - 144 - 24 - 24 = 888, and 888 / 3.5 + 279 truncates
				// to 532 px.
				int pixelNum = ScreenUtil2.getScreenWidthPixel((Activity)mContext) - ScreenUtil2.dip2px(48) - SUBJECT_MARGIN_LEFT - SUBJECT_MARGIN_RIGHT;
				
				pixelNum = (int) (pixelNum/3.5 + ScreenUtil2.dip2px(93));
				
				RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, pixelNum); 
				mLayoutParams1.setMargins(SUBJECT_MARGIN_LEFT, 0, SUBJECT_MARGIN_RIGHT, 0);
				mSubjectLayoutBackground.setLayoutParams(mLayoutParams1);
				
			}
			// getTitleByDataName also changes the more button and can hide the title bar, so it
			// runs after the list is bound.
			if(mTitle != null)
				mSubjectTypeTitle.setText(getTitleByDataName(mTitle));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
        
        // Placed after the try block, so the button gets its listener whether or not the
        // reflective call succeeded.
        mEnterAllSubjectBtn.setOnClickListener(this);
    }

    @Override
    public BaseAdapterViewHolder createViewHolder(Context context, int position) {
        return null;
    }
    @Override
    public void setChildView(Object data, String key, int position) {
    	// The key argument is ignored, and the key from setTitle decides what is bound.
    	setChildView(data, position);
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * These are the section headings. SUBJECT_TYPE_SINGLE is empty for sections that show no
     * heading.
     */
    public static final String SUBJECT_TYPE_POPULAR = "热门专题";
    public static final String SUBJECT_TYPE_SWEEP = "小说&文评";
    public static final String SUBJECT_TYPE_SINGLE = "";
    public static final String SUBJECT_TYPE_DRAWER = "大角虫专题";
    public static final String SUBJECT_TYPE_DRAW = "插画&漫画";
    public static final String SUBJECT_TYPE_RANK = "排行榜";
    public static final String SUBJECT_NOVEL_ACTIVITY = "推荐专题";
    
    /**
     * Maps a data key to its heading and sets the header controls as a side effect. Most keys set
     * the button text; part3 hides both the button and the icon; the three single-novel keys hide
     * the whole title layout. An unknown key gets the empty heading and leaves the controls
     * unchanged.
     */
    private String getTitleByDataName(String nKey){
    	if(nKey.equals("part1_albums")){
    		mEnterAllSubjectBtn.setText("更多");
    		return HomeSubjectItemViewHolder.SUBJECT_TYPE_POPULAR;
    	}
    	else if(nKey.equals("part2_albums")){
    		mEnterAllSubjectBtn.setText("更多");
    		return HomeSubjectItemViewHolder.SUBJECT_TYPE_SWEEP;
    	}else if(nKey.equals("part3_albums")){
    		mEnterAllSubjectBtn.setVisibility(View.GONE);
    		mHomeMoreIcon.setVisibility(View.GONE);
    		return HomeSubjectItemViewHolder.SUBJECT_TYPE_DRAWER;
    	}else if(nKey.equals("part4_albums")){
    		mEnterAllSubjectBtn.setText("更多");
    		return HomeSubjectItemViewHolder.SUBJECT_TYPE_DRAW;
    	}else if(nKey.equals("part5_albums")){
    		mEnterAllSubjectBtn.setText("更多");
    		return HomeSubjectItemViewHolder.SUBJECT_TYPE_RANK;
    	}else if(nKey.equals("signed_author_album") || nKey.equals("signed_author_novel_album") || nKey.equals("finished_novel_entry")){
    		mSubjectTitleLayout.setVisibility(View.GONE);
        	return HomeSubjectItemViewHolder.SUBJECT_TYPE_SINGLE;
        }else if(nKey.equals("novel_activity_albums")){
        	
        	mEnterAllSubjectBtn.setText("更多");
        	
        	return HomeSubjectItemViewHolder.SUBJECT_NOVEL_ACTIVITY;
        }
    	return HomeSubjectItemViewHolder.SUBJECT_TYPE_SINGLE;
    }

	@Override
	public void onClick(View v) {
		
		// The button and the icon share this listener and lead to the same screen.
		switch (v.getId()) {
		case R.id.enter_all_subject_btn:
		case R.id.enter_more_icon:
			String url = null;
			Intent intent = new Intent(mContext, MoreAlbumsActivity.class);
			int type = 0;
			// Each key maps to a type from 1 to 6, and most keys also log an analytics event and
			// set a list address. part3 sets only the type, so its URL extra is null, and an
			// unknown key sends type 0 with a null URL.
			if(mTitle.equals("part1_albums")) {
				type = 1;
				TMAnalysis.event(mContext, "home-popular-subject-more");
				url = "http://api.novelhub.example/index.php/albums/items?id=94";
			}else if(mTitle.equals("part2_albums")){
				type = 2;
				TMAnalysis.event(mContext, "home-sweep-subject-more");
				url = "http://api.novelhub.example/index.php/albums/items?id=95";
			}else if(mTitle.equals("part3_albums")){
				type = 3;
				intent.putExtra("type", type);
				
			}else if(mTitle.equals("part4_albums")){
				type = 4;
				TMAnalysis.event(mContext, "home-draw-subject-more");
				url = "http://api.novelhub.example/index.php/albums/items?id=97";
			}else if(mTitle.equals("part5_albums")){
				type = 5;
				TMAnalysis.event(mContext, "home-rank-subject-more");
				url = "http://api.novelhub.example/index.php/albums/items?id=98";
			}else if(mTitle.equals("novel_activity_albums")){
				type = 6;
				TMAnalysis.event(mContext, "novel-subject-more");
				url = "http://api.novelhub.example/index.php/albums/items?id=70";
			}
			// The URL is put in even when null, and the type extra set for part3 above is
			// overwritten here with the same value.
			intent.putExtra("URL", url);
			intent.putExtra("type", type);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	

	}

	

}
