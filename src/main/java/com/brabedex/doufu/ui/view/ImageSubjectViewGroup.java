/*
 * Shows a single horizontal row of album images whose height depends on how many items it holds.
 * setSubjectData and setImageUrls refill the list the ImageSubjectAdapter was built on, then
 * notify the adapter. setSubjectData also picks mSubjectHeight and decides whether touches are
 * held back from ancestor views. onMeasure imposes that height exactly and caps the width at the
 * screen width. The context must be an Activity, because both the sizing and the measuring cast it
 * to one.
 */
package com.brabedex.doufu.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.ui.adapter.ImageSubjectAdapter;
import com.brabedex.doufu.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class ImageSubjectViewGroup extends RecyclerView {
    List<AlbumsBean> mDataList;

    Context mContext;

    ImageSubjectAdapter adapter;

    /**
     * Starts at 0, so the view measures to zero height until setSubjectData runs with a non-empty
     * list.
     */
    int mSubjectHeight = 0;


    public ImageSubjectViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public ImageSubjectViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ImageSubjectViewGroup(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        mContext = context;
        mDataList = new ArrayList<>();
        adapter = new ImageSubjectAdapter(context,mDataList);
        // One span laid out horizontally gives a single row that scrolls sideways.
        setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        setAdapter(adapter);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is capped at the screen width rather than fixed to it, while the height comes from
        // mSubjectHeight and is imposed exactly.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidthPixel((Activity) mContext), View.MeasureSpec.AT_MOST);//画廊全屏
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mSubjectHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }


    /**
     * 设置数据源
     *
     * @param albumsBeanList
     */
    public void setSubjectData(List<AlbumsBean> albumsBeanList)
    {
        if (mDataList == null) {
            return;
        }
        // A null or empty list leaves the old data, height and touch mode unchanged.
        if (albumsBeanList != null && albumsBeanList.size() > 0) {
            mDataList.clear();
            mDataList.addAll(albumsBeanList);
            // Each branch takes the screen width minus a margin, divides it by a factor chosen by
            // item count, and adds padding. For example, with three items on a 1080 px screen
            // where dip2px(48) returns 144: (1080 - 144) / 3.0 + 144 = 456 px.
            switch (albumsBeanList.size()){
                case 1:
                    // 第一张图片
                    AlbumsBean firstAlbumsBean = albumsBeanList.get(0);
                    if (firstAlbumsBean != null && firstAlbumsBean.isNovelSingel()){
                        // 小说区 创作者一张图时 图片宽高
                        mSubjectHeight = (int)((ScreenUtil2.getScreenWidthPixel((Activity) mContext) - ScreenUtil2.dip2px(16)) / 3.0 + ScreenUtil2.dip2px(8));
                    }else {
                        // 创作者一张图时 图片宽高
                        mSubjectHeight = (int)((ScreenUtil2.getScreenWidthPixel((Activity) mContext) - ScreenUtil2.dip2px(16)) / 2.29 + ScreenUtil2.dip2px(8));
                    }
                    isTouchToParent = false;
                    break;
                case 2: // 两张图片
                    mSubjectHeight = (int)((ScreenUtil2.getScreenWidthPixel((Activity) mContext) - ScreenUtil2.dip2px(48)) / 3.5 + ScreenUtil2.dip2px(30));
                    isTouchToParent = false;
                    break;
                case 3: // 三张图片
                    mSubjectHeight = (int)((ScreenUtil2.getScreenWidthPixel((Activity) mContext) - ScreenUtil2.dip2px(48)) / 3.0 + ScreenUtil2.dip2px(48));
                    isTouchToParent = false;
                    break;
                default: // 四张及四张以上图片
                    mSubjectHeight = (int)((ScreenUtil2.getScreenWidthPixel((Activity) mContext) - ScreenUtil2.dip2px(48)) / 3.5 + ScreenUtil2.dip2px(39));
                    // Only four or more items set this, so only that case keeps ancestors from
                    // taking over the gesture.
                    isTouchToParent = true;
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }

    float oldX = 0;
    float oldY = 0;
    float xScrollSpeed = 0.0f;
    float yScrollSpeed = 0.0f;
    boolean isMoving = false;
    boolean isTouchToParent = false;
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (isTouchToParent){
            // 在设置图片宽高时,根据图片的数量，是否支持上下滑动
            getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(e);
    }

    public void setImageUrls(List<String> urlList,List<String> nameList) {
        if (urlList == null) {
            return;
        }
        if (mDataList == null){
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        for (int i = 0;i<urlList.size();i++){
            AlbumsBean bean = new AlbumsBean();
            bean.setIcon(urlList.get(i));
            // Whenever nameList is non-empty, it is read at the same index as urlList for each
            // item.
            if (nameList != null && nameList.size() > 0){
                bean.setName(nameList.get(i));
            }
            mDataList.add(bean);
        }
        // Unlike setSubjectData, this leaves mSubjectHeight and the touch mode as they were.
        adapter.notifyDataSetChanged();
    }

    public List<AlbumsBean> getDataList() {
        return mDataList;
    }
}
