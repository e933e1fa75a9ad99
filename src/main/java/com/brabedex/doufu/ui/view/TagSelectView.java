package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.TagModel;
import com.brabedex.doufu.event.EventBusMyTag;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.ui.HiddenAnimUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类 自定义view
 */
public class TagSelectView extends LinearLayout {
    private Context  context;
    private OnSelectTag onSelectTag;
    private TagModel.TagBean bean;
    private int height;//小标签区域高度
    private int childHeight = 0;
    private TagViewGroup    rvgParent;
    private ImageView       ivArrow;
    private ImageView       ivIcon;
    private ImageView       ivChildArrow;
    private ImageView       ivChildIcon;
    private TextView        tvParentTitle;
    private TextView        tvChildTitle;
    private LinearLayout    llContentParent;
    private LinearLayout    llChild;
    private LinearLayout    llChildContentParent;
    private TagViewGroup    rvgChild;
    private RelativeLayout  rlTitle;
    private RelativeLayout  rlChildTitle;

    private ArrayList<String> tagsList = new ArrayList<>();

    private boolean  hasChild;
    public interface OnSelectTag{
        void  onChange(int type,String name);
        void  jumpToCustomTag(ArrayList<String> tagsList);
        void  onChangeCustomTag(ArrayList<String> tagsList);
    }

    public TagSelectView(Context context) {
        super(context);
    }

    public TagSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagSelectView(Context context, TagModel.TagBean bean, OnSelectTag onSelectTag, String selectTag, String selectChild, ArrayList<String> tagsList) {
        super(context);
        this.onSelectTag = onSelectTag;
        EventBus.getDefault().register(this);
        this.context = context;
        if(null == bean) return;
        this.bean = bean;
        if(!TextUtils.isEmpty(bean.getcTitle())){
            hasChild = true;
        }else{
            hasChild = false;
        }
        init(selectTag,selectChild);
        /** 如果该class是自定义Tag, 则加入上次保存的列表*/
        if(bean.isCustom() && tagsList!= null && tagsList.size() > 0){
            this.tagsList = tagsList;
            updateMyTags();
        }
    }

    /**
     * 自定义tag变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyTagChange(EventBusMyTag event){
        if(null != event && !TextUtils.isEmpty(event.getTag()) && event.getTag().equals("my_tags") && null != event.getList() && null != bean && bean.isCustom()){
            tagsList = event.getList();
            onSelectTag.onChangeCustomTag(tagsList);
            updateMyTags(); //同步修改标签
        }
    }

    public void init(String mTag,String cTag){
        View view = LayoutInflater.from(context).inflate(R.layout.view_tag_select, null);
        rvgParent = (TagViewGroup) view.findViewById(R.id.rvgParent);
        llContentParent = (LinearLayout)view.findViewById(R.id.llContentParent);
        ivArrow =  view.findViewById(com.welrara.douhua.R.id.ivArrow);
        ivIcon =  view.findViewById(R.id.ivIcon);
        tvParentTitle =  view.findViewById(R.id.tvParentTitle);
        tvParentTitle.setText(bean.getTitle());
        GlideUtil.displayImage(ivIcon,bean.getLeftIcon());
        GlideUtil.displayImage(ivArrow,bean.getRightIcon());
        rlTitle = (RelativeLayout) view.findViewById(R.id.rlTitle);
        rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 若是自定义class 则跳转到自定义tag页面 */
                if(bean.isCustom()){
                    onSelectTag.jumpToCustomTag(tagsList);
                }else{
                    if (height == 0) height = llContentParent.getHeight();
                    HiddenAnimUtils.newInstance(context, llContentParent, ivArrow, height).toggle();
                }
            }
        });
        llChild = (LinearLayout) view.findViewById(R.id.llChild);
        rvgChild = (TagViewGroup) view.findViewById(R.id.rvgChild);
        llChildContentParent = (LinearLayout)view.findViewById(R.id.llChildContentParent);
        ivChildArrow =  view.findViewById(R.id.ivChildArrow);
        ivChildIcon =  view.findViewById(R.id.ivChildIcon);
        tvChildTitle =  view.findViewById(R.id.tvChildTitle);
        rlChildTitle = (RelativeLayout) view.findViewById(R.id.rlChildTitle);
        rlChildTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rvgChild.getChildCount() > 0){
                    if (childHeight == 0)
                        childHeight = llChildContentParent.getHeight();
                    HiddenAnimUtils.newInstance(context, llChildContentParent, ivChildArrow, childHeight).toggle();
                }
            }
        });
        if(hasChild){
            llChild.setVisibility(VISIBLE);
            tvChildTitle.setText(bean.getcTitle());
            GlideUtil.displayImage(ivChildIcon,bean.getcLeftIcon());
            GlideUtil.displayImage(ivChildArrow,bean.getcRightIcon());
        }else{
            llChild.setVisibility(GONE);
        }

        setParentContent(mTag,cTag);
        addView(view);
    }

    /**
     * parent 大标签
     */
    private void setParentContent(String mTag, String cTag) {
        if(null == bean.getItems()) return;
        for(int i = 0 ; i< bean.getItems().size() ; i++){
            TagModel.TagItem item = bean.getItems().get(i);
            tagsList.add(item.getName());
            TextView tv = getTagItem(item.getName());
            /** 初始化数据*/
            if(item.getName().equals(mTag)){
                setTextBg(tv,true);
                setTextColor(tv,true);
                /**是否含有child 子标签*/
                if(hasChild){
                    setChild(item.getChilds(),cTag);
                }
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** 若是自定义class 则跳转到自定义tag页面 */
                    if(bean.isCustom()) {
                        onSelectTag.jumpToCustomTag(tagsList);
                    }else{
                        /**遍历 恢复成没有选中状态*/
                        for(int i = 0 ; i< rvgParent.getChildCount(); i++){
                            if(rvgParent.getChildAt(i) instanceof TextView){
                                setTextColor((TextView) rvgParent.getChildAt(i),false);
                            }
                            setTextBg(rvgParent.getChildAt(i),false);
                        }
                        /**选中状态背景*/
                        setTextBg(tv,true);
                        setTextColor(tv,true);
                        /**回调*/
                        onSelectTag.onChange(bean.getType(),item.getName());
                        /**是否含有child 子标签*/
                        if(hasChild){
                            setChild(item.getChilds(),"");
                        }
                    }
                }
            });
            rvgParent.addView(tv);
        }
    }

    /**
     * 我的标签custom 如果有改动 进行修改
     */
    private void updateMyTags() {
        rvgParent.removeAllViews();
        for(int i = 0 ; i< tagsList.size(); i++){
            String text = tagsList.get(i);
            TextView tv = getTagItem(text);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** 若是自定义class 则跳转到自定义tag页面 */
                    if(bean.isCustom()) {
                        onSelectTag.jumpToCustomTag(tagsList);
                    }else{
                        //遍历 恢复成没有选中状态
                        for(int i = 0 ; i< rvgParent.getChildCount(); i++){
                            if(rvgParent.getChildAt(i) instanceof TextView){
                                setTextColor((TextView) rvgParent.getChildAt(i),false);
                            }
                            setTextBg(rvgParent.getChildAt(i),false);
                        }
                        //选中状态背景
                        setTextBg(tv,true);
                        setTextColor(tv,true);
                        //回调
                        onSelectTag.onChange(bean.getType(),text);
                    }
                }
            });
            rvgParent.addView(tv);
        }
    }

    private TextView getTagItem(String text) {
        TextView tv = new TextView(context);
        tv.setClickable(true);
        tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(15);
        tv.setMinWidth((ScreenUtil.getScreenWidth(context) - ScreenUtil2.dip2px(104))/3);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        setTextBg(tv,false);
        setTextColor(tv,false);
        tv.setPadding(ScreenUtil2.dip2px(12), ScreenUtil2.dip2px(10), ScreenUtil2.dip2px(12),ScreenUtil2.dip2px(10));
        return tv;
    }

    /**
     *
     * @param childs 子标签
     * @param cTag 设置第一个 选中标签 默认为"" 全部
     */
    private void setChild(List<TagModel.TagChild> childs , final String cTag) {
        if(null == childs) return;
        onSelectTag.onChange(bean.getcType(),cTag);
        rvgChild.removeAllViews();
        for(int i = 0 ; i< childs.size(); i++){
            final TagModel.TagChild item = childs.get(i);
            final TextView tv = getTagItem(item.getName());
            /** 初始化数据*/
            if(item.getName().equals(cTag)){
                setTextBg(tv,true);
                setTextColor(tv,true);
            }

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  不允许点击
                    if(!bean.isCCustom()){
                        for(int i = 0 ; i< rvgChild.getChildCount(); i++){
                            if(rvgChild.getChildAt(i) instanceof TextView){
                                setTextColor((TextView) rvgChild.getChildAt(i),false);
                            }
                            setTextBg(rvgChild.getChildAt(i),false);
                        }
                        setTextBg(tv,true);
                        setTextColor(tv,true);
                        onSelectTag.onChange(bean.getcType(),item.getName());
                    }
                }
            });

            rvgChild.addView(tv);
        }
    }

    private void setTextColor(TextView tv , boolean hasfoucs){
        if (hasfoucs){// 选中状态
            if (WeMediaApplication.getInstance().isDayNightMode_Night)
                tv.setTextColor(getResources().getColor(R.color.theme_main_dark));
            else
                tv.setTextColor(Color.parseColor("#fe6e6e"));
        }else{// 未选中
            if (WeMediaApplication.getInstance().isDayNightMode_Night)
                tv.setTextColor(getResources().getColor(R.color.title_text_dark));
            else
                tv.setTextColor(Color.parseColor("#303030"));
        }
    }

    private void setTextBg(View view , boolean hasfoucs){
        if (hasfoucs){// 选中状态
            if (WeMediaApplication.getInstance().isDayNightMode_Night)
                view.setBackgroundResource(R.drawable.biankuang_tag_select_night);
            else
                view.setBackgroundResource(R.drawable.biankuang_tag_select);
        }else{// 未选中
            if (WeMediaApplication.getInstance().isDayNightMode_Night)
                view.setBackgroundResource(R.drawable.biankuang_tag_unselect_night);
            else
                view.setBackgroundResource(R.drawable.biankuang_tag_unselect);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
