/*
 * Binds one home-page section, such as recommended albums, a tag banner, drawings or novels. The
 * list of entries is read from a NewHomeBean through a getter found by reflection from the section
 * key in mTitle. The list is handed to an ImageSubjectViewGroup, and the section's background,
 * margins, title text and "more" controls are set from the entry count and the key. The "more"
 * button and icon open MoreAlbumsActivity with a type number and source address picked from the
 * same key. setTitle must be called before setChildView and before any click, since both use
 * mTitle without a null check first.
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
import com.brabedex.doufu.bean.NewHomeBean;
import com.brabedex.doufu.ui.activity.MoreAlbumsActivity;
import com.brabedex.doufu.ui.view.ImageSubjectViewGroup;
import com.brabedex.doufu.ui.viewholder.personalcenter.BaseAdapterViewHolder;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TMAnalysis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NewHomeSubjectItemViewHolder extends BaseAdapterViewHolder implements View.OnClickListener {

    /**
     * Returned by getTitleByDataName for keys it does not map. The other constants match the
     * titles it returns.
     */
    public static final String SUBJECT_TYPE_TOPIC = "";
    public static final String SUBJECT_TYPE_DRAW = "推荐绘画";
    public static final String SUBJECT_TYPE_NOVEL = "推荐小说";
    public static final String SUBJECT_TYPE_POPULAR = "推荐专题";
    public static final String SUBJECT_TYPE_COMMON = "热门精选";
    List<AlbumsBean> albumBeans;

    /**
     * With no bottom margin, each section's gap to the section above comes only from this top
     * margin.
     */
    private final int SUBJECT_MARGIN_TOP = ScreenUtil2.dip2px(8);//标题条距离顶上的空隙
    private final int SUBJECT_MARGIN_BOTTOM = 0;//标题条距离底部的空隙

    private final int SUBJECT_MARGIN_LEFT = ScreenUtil2.dip2px(8);//漫画内容距离左边的空隙
    private final int SUBJECT_MARGIN_RIGHT = ScreenUtil2.dip2px(8);//漫画内容距离右边的空隙

    private Context mContext;
    RelativeLayout mSubjectLayout;
    RelativeLayout mSubjectTitleLayout;
    TextView mSubjectTypeTitle;
    ImageSubjectViewGroup mSubjectImageItem;
    TextView mEnterAllSubjectBtn;
    TextView mSubjectLayoutBackground;
    NewHomeBean bean;
    private Handler mHandler;
    String mTitle;
    ImageView mHomeMoreIcon;
    private TextView subject_title;


    /**
     * Uses the default section layout. The second constructor lets a caller supply another layout.
     */
    public NewHomeSubjectItemViewHolder(Context mContext, int mModelNo) {
        super(mContext, mModelNo, R.layout.home_subject_item_viewholder_layout);
        this.mContext = mContext;
    }

    public NewHomeSubjectItemViewHolder(Context context, int mModelNo, int layoutResourceId) {
        super(context, mModelNo, layoutResourceId);
        this.mContext = context;
    }

    @Override
    public BaseAdapterViewHolder createViewHolder(Context context, int mModelNo) {
        return null;
    }

    /**
     * Writes the position field of the base class.
     */
    public void setPosition(int position) {
        this.mPositon = position;
    }

    /**
     * Section key, for example "top_albums". It selects both the bean getter and the title text.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void getChildView(View selfView) {
        mSubjectLayout = (RelativeLayout) selfView.findViewById(R.id.subject_backgroud_layout);
        mSubjectTitleLayout = (RelativeLayout) selfView.findViewById(R.id.subject_title_layout);
        mSubjectTypeTitle = (TextView) selfView.findViewById(R.id.subject_title);
        mSubjectImageItem = (ImageSubjectViewGroup) selfView.findViewById(R.id.subject_content_list);
        mEnterAllSubjectBtn = (TextView) selfView.findViewById(R.id.enter_all_subject_btn);
        mSubjectLayoutBackground = (TextView) selfView.findViewById(R.id.subject_backgroud_draw);
        mHomeMoreIcon = (ImageView) selfView.findViewById(R.id.enter_more_icon);
        subject_title = selfView.findViewById(R.id.subject_title);
    }


    @Override
    public void setChildView(Object beanI, int position) {

        if (null == beanI) {
            return;
        }

        bean = (NewHomeBean) beanI;

        if (null == bean) {
            return;
        }
        mHomeMoreIcon.setOnClickListener(this);
        Class<?> classBean = bean.getClass();
        // mTitle的首字母大写
        String titleName = "get" + mTitle.substring(0, 1).toUpperCase()
                + mTitle.substring(1);
        Method getMethod;
        try {
            getMethod = classBean.getMethod(titleName);
            albumBeans = (List<AlbumsBean>) getMethod.invoke(bean);
            //tag的大图按单条tag处理
            for (int i=0;albumBeans!=null&&i<albumBeans.size();i++){
                AlbumsBean albumsBean = albumBeans.get(i);
                if (albumsBean!=null&&mTitle!=null&&mTitle.equals("tag_big")){
                    albumsBean.setIsNovelSingel(true);
                    albumsBean.setIsTagSingle(true);
                }
            }

            mSubjectImageItem.setSubjectData(albumBeans);

            if (null != albumBeans) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                // Sections with more than three entries scroll sideways. They get a transparent
                // full-width row with a separate background strip behind the images, while shorter
                // rows get a rounded card inset by 8 dp on each side.
                if (albumBeans.size() > 3) {
                    mSubjectLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    mSubjectLayoutBackground.setVisibility(View.VISIBLE);
                    params.setMargins(0, SUBJECT_MARGIN_TOP, 0, 0);
                    mSubjectTitleLayout.setPadding(0, 0, 0, 0);
                } else {
                    mSubjectLayout.setBackgroundResource(R.drawable.bg_home_sweep_item_up);
                    mSubjectLayoutBackground.setVisibility(View.GONE);
                    params.setMargins(SUBJECT_MARGIN_LEFT, SUBJECT_MARGIN_TOP, SUBJECT_MARGIN_RIGHT, 0);
                    mSubjectTitleLayout.setPadding(0, 0, 0, 0);
                }
                mSubjectLayout.setLayoutParams(params);

                // Sizes the background strip to the tile height plus fixed room for text. Example
                // with 1080 px screen width and density 3: 1080 - 144 - 24 - 24 = 888, 888 / 3.5 =
                // 253.7, and adding 279 gives a height of 532.
                int absLayoutWidth = (ScreenUtil2.getScreenWidthPixel((Activity) mContext)
                        - ScreenUtil2.dip2px(48f) - SUBJECT_MARGIN_LEFT
                        - SUBJECT_MARGIN_RIGHT);

                double absLayoutWidthI = absLayoutWidth / 3.5;//按3.5个图片的宽度计算

                int absLayoutHeight = (int) (absLayoutWidthI + ScreenUtil2.dip2px(93));//父容器的高度是图片加字的高度固定高度

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        absLayoutHeight);
                params2.setMargins(SUBJECT_MARGIN_LEFT, 0, SUBJECT_MARGIN_RIGHT, 0);
                mSubjectLayoutBackground.setLayoutParams(params2);
            }

            if (null != mTitle) {
                mSubjectTypeTitle.setText(getTitleByDataName(mTitle));
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mEnterAllSubjectBtn.setOnClickListener(this);
    }

    @Override
    public void setChildView(Object dataObj, String title, int position) {
        setChildView(dataObj, position);
    }


    @Override
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Besides returning the visible title, this changes the "more" button text. It hides the title
     * bar for the tag banner, and hides the "more" button and icon for drawings and novels.
     */
    private String getTitleByDataName(String title) {
        if (title.equals("top_albums")) {
            mEnterAllSubjectBtn.setText("更多");
            return "推荐专题";
        } else if (title.equals("tag_big")) {
            mEnterAllSubjectBtn.setText("");
            mSubjectTitleLayout.setVisibility(View.GONE);//tag大图没有标题
            return "";
        } else if (title.equals("drawing_big")) {
            mEnterAllSubjectBtn.setText("");
            mEnterAllSubjectBtn.setVisibility(View.GONE);//推荐绘画没有更多
            mHomeMoreIcon.setVisibility(View.GONE);//推荐绘画没有更多
            return "推荐绘画";
        } else if (title.equals("novel_big")) {
            mEnterAllSubjectBtn.setText("");
            mEnterAllSubjectBtn.setVisibility(View.GONE);//推荐小说没有更多
            mHomeMoreIcon.setVisibility(View.GONE);//推荐小说没有更多
            return "推荐小说";
        } else if (title.equals("common_albums")) {
            mEnterAllSubjectBtn.setText("更多");
            return "热门精选";
        }
        return SUBJECT_TYPE_TOPIC;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The "more" text and the arrow icon lead to the same place.
        if (i == R.id.enter_all_subject_btn || i == R.id.enter_more_icon) {//更多按钮的处理
            //设置请求参数
            String url = null;
            int typeNo = 0;
            Intent intent = new Intent(mContext, MoreAlbumsActivity.class);
            // Only "top_albums" (type 1) and "common_albums" (type 7) set a source address and log
            // an event. Any other key still opens the screen, with a null address and type 0.
            if (mTitle.equals("top_albums")) {
                typeNo = 1;
                TMAnalysis.event(mContext, "home-popular-subject-more");
                url = "http://api.albums.example/index.php/albums/items?id=94";//热门推荐的url
            } else if (mTitle.equals("common_albums")) {
                typeNo = 7;
                TMAnalysis.event(mContext, "home-common-subject-more");
                url = "http://api.albums.example/index.php/albums/items?id=98";//全部专题的url
            }
            intent.putExtra("URL", url);
            intent.putExtra("type", typeNo);
            mContext.startActivity(intent);
        }
    }
}
