/*
 * Builds a two-column card of novels from a topic bean: the constructor inflates the layout, looks
 * up every child view, sets the header through the inherited initTop, then fills the columns with
 * setData. setData takes the first entry of the complex list for the left column and the second
 * for the right, and fills up to four novels per column. The first novel shows a cover, a title
 * and a description, and the other three show a description line only. Every item listener goes
 * through jumpToNovelDetail, which logs an event before opening the detail page. Each column's
 * More link logs its own event and opens the list at that column's more URL.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.choice.base.ChoiceTopicNovelBaseView;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.List;

public class ChoiceTopicColumnView extends ChoiceTopicNovelBaseView {
    private RelativeLayout layRightOne, layLeftOne;
    private TextView tvTitle;
    private TextView tvLeftTitle, tvLeftOneTitle, tvLeftOneDesc, tvLeftTwoDesc, tvLeftThreeDesc, tvLeftFourDesc, tvLeftMore;
    private TextView tvRightTitle, tvRightOneTitle, tvRightOneDesc,
            tvRightTwoDesc, tvRightThreeDesc
            , tvRightFourDesc, tvRightMore;
    private ImageView ivLeftOnePic, ivRightOnePic;
    /**
     * Title of the whole topic bean, which both More links pass to the more-novel page in place of
     * the column's own title.
     */
    private String title;
    private LinearLayout layRight;
    private LinearLayout layLeft;
    /**
     * Context given to the bean constructor; the other constructors leave it null, and setData and
     * jumpToNovelDetail pass it on to ChoiceUtils.
     */
    private Context context;

    public ChoiceTopicColumnView(Context context) {
        super(context);
    }

    public ChoiceTopicColumnView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChoiceTopicColumnView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * This is the only constructor that builds content; the three standard constructors create an
     * empty container. initView has to run before setData, because setData writes into the views
     * that initView looks up.
     */
    public ChoiceTopicColumnView(Context context, final ChoiceTopicBean bean) {
        this(context);
        // Inflated without a parent and added with addView only at the end, after all content is
        // filled in.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_column_view, null);
        this.context = context;
        this.title = bean.getTitle();
        initView(view);
        initTop(view, bean);
        // The card has its own More link per column, so the inherited llMore row is hidden.
        llMore.setVisibility(View.GONE);
        setData(bean.getComplexList());
        addView(view);
    }

    private void initView(View view) {
        layRightOne = (RelativeLayout) view.findViewById(R.id.layRightOne);
        layLeftOne = (RelativeLayout) view.findViewById(R.id.layLeftOne);
        tvTitle = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTitle);
        tvLeftTitle = (TextView) view.findViewById(R.id.tvLeftTitle);
        tvLeftOneTitle = (TextView) view.findViewById(R.id.tvLeftOneTitle);
        tvLeftOneDesc = (TextView) view.findViewById(R.id.tvLeftOneDesc);
        tvLeftTwoDesc = (TextView) view.findViewById(R.id.tvLeftTwoDesc);
        tvLeftThreeDesc = (TextView) view.findViewById(R.id.tvLeftThreeDesc);
        tvLeftFourDesc = (TextView) view.findViewById(R.id.tvLeftFourDesc);
        tvLeftMore = (TextView) view.findViewById(R.id.tvLeftMore);

        tvRightTitle = (TextView) view.findViewById(R.id.tvRightTitle);
        tvRightOneTitle = (TextView) view.findViewById(R.id.tvRightOneTitle);
        tvRightOneDesc = (TextView) view.findViewById(R.id.tvRightOneDesc);
        tvRightTwoDesc = (TextView) view.findViewById(R.id.tvRightTwoDesc);
        tvRightThreeDesc = (TextView) view.findViewById(R.id.tvRightThreeDesc);
        tvRightFourDesc = (TextView) view.findViewById(R.id.tvRightFourDesc);
        tvRightMore = (TextView) view.findViewById(R.id.tvRightMore);

        ivLeftOnePic = (ImageView) view.findViewById(R.id.ivLeftOnePic);
        ivRightOnePic = (ImageView) view.findViewById(R.id.ivRightOnePic);
        layRight = (LinearLayout) view.findViewById(R.id.layRight);
        layLeft = (LinearLayout) view.findViewById(R.id.layLeft);
        // Each column gets half of the screen width less 32 dp: with a 1080 px screen and 3 px per
        // dp, (1080 - 96) / 2 = 492 px.
        int padding = ScreenUtil.dip2px(getContext(), 32);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth - padding) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtil.dip2px(getContext(), 8);
        params.topMargin = ScreenUtil.dip2px(getContext(), 12);
        // The same params object, with its 8 dp left margin and 12 dp top margin, is applied to
        // both columns, so changing it changes both.
        layLeft.setLayoutParams(params);
        layRight.setLayoutParams(params);
    }

    /**
     * Prefers the brief and falls back to the description; when both are empty, or the view or
     * model is null, the text view keeps what it showed before.
     */
    private void setDesc(TextView tvDesc, NovelModel novelModel) {
        if (tvDesc == null) {
            return;
        }
        if (novelModel == null) {
            return;
        }
        String content = "";
        if (!TextUtils.isEmpty(novelModel.getBrief())) {
            content = novelModel.getBrief();
            tvDesc.setText(content);
        } else if (!TextUtils.isEmpty(novelModel.getDescription())) {
            content = novelModel.getDescription();
            tvDesc.setText(content);
        }
    }

    /**
     * Index 0 fills the left column and index 1 the right; further entries are ignored, and a null
     * entry leaves its column untouched. The list itself and each column's novel list are read for
     * their size without a null check, so they must be non-null.
     */
    public void setData(List<ChoiceTopicBean> stringList) {
        if (stringList.size() > 0) {
            final ChoiceTopicBean leftBean = stringList.get(0);
            if (leftBean != null) {
                final List<NovelModel> list = leftBean.getNovelList();
                // An empty novel list hides the whole left column; a later call with novels makes
                // it visible again.
                if (list.size() == 0) {
                    layLeft.setVisibility(View.GONE);
                } else {
                    layLeft.setVisibility(View.VISIBLE);
                }
                tvLeftTitle.setText(leftBean.getTitle());
                // Only the first novel gets a cover and a title, and its click area is the whole
                // layLeftOne row.
                if (list.size() > 0) {
                    final NovelModel leftMode1 = list.get(0);
                    ChoiceUtils.displayImage(context, leftMode1.getCover(), ivLeftOnePic);
                    tvLeftOneTitle.setText(leftMode1.getTitle());
                    setDesc(tvLeftOneDesc, leftMode1);
                    layLeftOne.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToNovelDetail(leftMode1.getId());
                        }
                    });
                }
                // Slots two to four show the description alone and take clicks on that text
                // itself. Slots beyond the list size keep whatever they showed before, and novels
                // past the fourth are not shown.
                if (list.size() > 1) {
                    final NovelModel leftModel2 = list.get(1);
                    setDesc(tvLeftTwoDesc, leftModel2);
                    tvLeftTwoDesc.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToNovelDetail(leftModel2.getId());
                        }
                    });
                }
                if (list.size() > 2) {
                    final NovelModel leftModel3 = list.get(2);
                    setDesc(tvLeftThreeDesc, leftModel3);
                    tvLeftThreeDesc.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToNovelDetail(leftModel3.getId());
                        }
                    });
                }

                if (list.size() > 3) {
                    final NovelModel leftMode4 = list.get(3);
                    setDesc(tvLeftFourDesc, leftMode4);
                    tvLeftFourDesc.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToNovelDetail(leftMode4.getId());
                        }
                    });
                }
                // Set even when the column has no novels, though the column is hidden in that
                // case; eventData is read when the click happens.
                tvLeftMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChoiceUtils.addEvent(context, "JINGXUAN_CARD_LEFT_MORE",eventData);
                        ChoiceUtils.jumpToMoreNovel(getContext(), title, leftBean.getMoreUrl());
                    }
                });
            }
        }

        // Mirrors the left column step for step, using the right-hand views and the right-hand
        // event name.
        if (stringList.size() > 1) {
            final ChoiceTopicBean rightBean = stringList.get(1);
            if (rightBean != null) {
                final List<NovelModel> list = rightBean.getNovelList();
                if (list.size() == 0) {
                    layRight.setVisibility(View.GONE);
                } else {
                    layRight.setVisibility(View.VISIBLE);
                }
                tvRightTitle.setText(rightBean.getTitle());
                if (list.size() > 0) {
                    final NovelModel rightModel1 = list.get(0);
                    ChoiceUtils.displayImage(context, rightModel1.getCover(), ivRightOnePic);
                    tvRightOneTitle.setText(rightModel1.getTitle());
                    setDesc(tvRightOneDesc, rightModel1);
                    layRightOne.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToNovelDetail(rightModel1.getId());
                        }
                    });
                }

                if (list.size() > 1) {
                    final NovelModel rightModel2 = list.get(1);
                    setDesc(tvRightTwoDesc, rightModel2);
                    tvRightTwoDesc.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToNovelDetail(rightModel2.getId());
                        }
                    });
                }
                if (list.size() > 2) {
                    final NovelModel rightModel3 = list.get(2);
                    setDesc(tvRightThreeDesc, rightModel3);
                    tvRightThreeDesc.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToNovelDetail(rightModel3.getId());
                        }
                    });
                }

                if (list.size() > 3) {
                    final NovelModel rightModel4 = list.get(3);
                    setDesc(tvRightFourDesc, rightModel4);
                    tvRightFourDesc.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToNovelDetail(rightModel4.getId());
                        }
                    });
                }

                tvRightMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChoiceUtils.addEvent(context, "JINGXUAN_CARD_RIGHT_MORE",eventData);
                        ChoiceUtils.jumpToMoreNovel(getContext(), title, rightBean.getMoreUrl());
                    }
                });
            }
        }
    }

    /**
     * 跳转到小说详情
     */
    private void jumpToNovelDetail(int id) {
        // All eight item listeners share this path, so every item click logs JINGXUAN_CARD_CONTENT
        // before the detail page opens.
        ChoiceUtils.addEvent(context, "JINGXUAN_CARD_CONTENT", eventData);
        ChoiceUtils.jumpToNovelDetail(context, id);
    }

    /**
     * Does nothing here: the content changes only through setData, which takes the two-column
     * complex list.
     */
    @Override
    public void updateList(List<NovelModel> novelList) {
    }


}
