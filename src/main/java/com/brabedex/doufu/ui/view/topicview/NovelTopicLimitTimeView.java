/*
 * Shows a titled home-page section of novels in a horizontal list, with an hours, minutes and
 * seconds countdown to an end time given in epoch seconds. The constructor inflates the layout,
 * starts the countdown, looks up the views, applies day or night colours and builds the list. When
 * the countdown finishes, it requests fresh data over the network. A reply with a list and a
 * positive end time restarts the countdown and replaces the list; an empty reply or an error hides
 * the clock and shows tvOver. Detaching from the window stops the timer, and reattaching starts a
 * new one against the stored end time, so the remaining time is recomputed from the clock instead
 * of resumed.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.LimitTimeGsonBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.view.countdownview.CustomCountDownTimer;
import com.brabedex.doufu.ui.view.countdownview.DateUtils;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelTopicHorizontalAdapter;

import java.util.List;

public class NovelTopicLimitTimeView extends LinearLayout {

    private TextView tvTitle;
    private RecyclerView mRecyclerView;
    private Context context;
    private View linearLayout0;
    private View root_layout;
    private LinearLayout llTime;
    private TextView tvOver, tvHour, tvMinute, tvSecond, tvSpitOne, tvSpitTwo;
    private View topSpacView;
    private String title;
    private EventBean eventBean;
    private List<DFHomeNovelBeans> list;
    private String type;
    private NovelTopicHorizontalAdapter adapter;
    private String pageType;

    public NovelTopicLimitTimeView(Context context) {
        super(context);
    }

    public NovelTopicLimitTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicLimitTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the most recent countdown; each startTime call that is not paused replaces it.
     */
    private CustomCountDownTimer timer;
    /**
     * End time in epoch seconds from the latest startTime call. It is stored even while paused, so
     * a reattach counts down to the newest value.
     */
    private long limitEndTime;
    /**
     * True between a detach and the next attach. While it is set, startTime only records the end
     * time and starts no timer.
     */
    private boolean timerPaused;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be cleared before startTime, because startTime returns early while it is
        // set. The new timer measures from the current clock, so time that passed while detached
        // is already subtracted.
        if (timerPaused) {
            timerPaused = false;
            startTime(limitEndTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps ticks from updating views that are off screen. limitEndTime is left
        // as is for the restart on attach.
        if (timer != null) {
            timer.stop();
            timerPaused = true;
        }
    }

    public NovelTopicLimitTimeView(Context context, DFHomeNovelContentBeans bean, String type, String pageType) {
        this(context);
        // Inflating with a null parent means the layout root's own layout attributes are not
        // applied; addView at the end attaches it with this LinearLayout's default parameters.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.topic_limit_time_view, null);
        this.context = context;
        this.type = type;
        this.pageType = pageType;
        linearLayout0 = view.findViewById(R.id.home_dfnovel_layout0);
        topSpacView = view.findViewById(R.id.home_dfnovel_layout_space);
        root_layout = view.findViewById(R.id.root_layout);
        startTime(bean.getEnd_time());
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(bean.getTitle());
        title = bean.getTitle();
        eventBean = bean.getEventData();
        initContentView(view);
        changeDayModelBg();
        list = bean.getList();
        setData(list);
        addView(view);

    }

    /**
     * 开始倒计时
     *
     * @param endTime 结束时间（秒）
     */
    private void startTime(long endTime) {
        limitEndTime = endTime;
        if (timerPaused) {
            return;
        }
        // The duration is the end time converted to milliseconds minus now. For example, endTime
        // 1,000,100 s and now 1,000,000,000 ms give 100,000 ms, which is about 100 ticks at the
        // 1000 ms interval.
        timer = new CustomCountDownTimer((long) ((endTime * 1000.0) - (double) System.currentTimeMillis()), 1000) {
            @Override
            public void onTick(long time) {
                tvHour.setText(DateUtils.INSTANCE.getHour(time));
                tvMinute.setText(DateUtils.INSTANCE.getMinute(time));
                tvSecond.setText(DateUtils.INSTANCE.getSecond(time));
            }

            @Override
            public void onFinish() {
                // Once time runs out, ask the server for the next batch; the reply handler decides
                // whether a new countdown starts.
                getData("http://api.novelapp.example/new_home/new_home/getTimeLimitFullbuys?sexuality=3");
            }
        };
        timer.start();
    }


    private void getData(String url) {
        ApiClient.getInstance()
                .setUseCache(false)
                .getService().getLimitTimeData(url)
                .compose(RxJavaHelper.observeOnMainThread((Activity) context))
                .subscribe(new BaseSubscriber<LimitTimeGsonBean>() {
                    @Override
                    public void onNext(LimitTimeGsonBean gsonBean) {
                        super.onNext(gsonBean);
                        // A reply counts only when the data, its list and a positive end time are
                        // all present. Anything else ends the countdown display.
                        if (gsonBean != null && gsonBean.getData() != null && gsonBean.getData().getList() != null &&
                                gsonBean.getData().getEnd_time() > 0) {
                            // Restarts the countdown. If the view is detached at this moment, this
                            // only stores the new end time for the next attach.
                            startTime(gsonBean.getData().getEnd_time());
                            setData(gsonBean.getData().getList());
                        } else {
                            hideView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideView();
                    }
                });
    }

    /**
     * The list is left as it was; only the clock row gives way to tvOver.
     */
    private void hideView() {
        llTime.setVisibility(GONE);
        tvOver.setVisibility(VISIBLE);
    }

    public void initContentView(View view) {
        llTime = view.findViewById(R.id.llTime);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        tvOver = view.findViewById(R.id.tvOver);
        tvHour = view.findViewById(R.id.tvHour);
        tvMinute = view.findViewById(R.id.tvMinute);
        tvSecond = view.findViewById(R.id.tvSecond);
        tvSpitOne = view.findViewById(R.id.tvSpitOne);
        tvSpitTwo = view.findViewById(R.id.tvSpitTwo);
    }

    /**
     * Each call builds a fresh layout manager and adapter instead of updating the old adapter.
     * Items are shown with ContentType.PRICE and the section's current title and event data.
     */
    private void setData(List<DFHomeNovelBeans> dfHomeNovelBeans) {
        MeasuredLinearLayoutManager layoutManager = new MeasuredLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setScrollEnabled(true);
        adapter = new NovelTopicHorizontalAdapter(context, dfHomeNovelBeans, ContentType.PRICE, type, title, eventBean, pageType);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * A null bean is ignored. The list is rebuilt only when the new title is empty or differs from
     * the stored one, so a bean with the same non-empty title changes nothing even if its list
     * differs. The countdown is never touched here.
     */
    public void refrush(DFHomeNovelContentBeans bean) {
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getTitle()) || !bean.getTitle().equals(title)) {
                title = bean.getTitle();
                list = bean.getList();
                if (tvTitle != null) {
                    tvTitle.setText(bean.getTitle());
                }
                setData(list);
            }
        }
    }


    /**
     * Reads the app-wide night flag at call time; call again after the mode changes to recolour
     * all the views.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    /**
     * 日间模式 设置控件背景颜色和字体颜色
     */
    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tvOver.setTextColor(context.getResources().getColor(R.color.text_color_8));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.divider_line_F1F6F9));
        tvHour.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tvMinute.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tvSecond.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tvSpitOne.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tvSpitTwo.setTextColor(context.getResources().getColor(R.color.text_color_1));
    }

    /**
     * 夜间模式 设置控件背景颜色和字体颜色
     */
    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tvOver.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        tvHour.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tvMinute.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tvSecond.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tvSpitOne.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tvSpitTwo.setTextColor(context.getResources().getColor(R.color.title_text_dark));
    }
}
