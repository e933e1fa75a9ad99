/*
 * Builds the rows of a search-result list, where each HomeTopBean becomes a video, novel, topic,
 * sweep or digest row. getItemViewType turns the bean's object_type (or its topic_type when
 * object_type is 5) into one of five view-type constants. getView uses that type to inflate and
 * cache a holder or reuse a recycled one, then fills it. Matched text is highlighted through
 * DiaobaoUtil.textLighterColor with the key stored by setSearchContent. Sweep and digest rows also
 * get click listeners that open a SimpleWeexActivity page for the item.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ImageBean;
import com.brabedex.doufu.bean.NovelBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.personalcenter.ContentTagsViewGroup;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.List;

public class TTSearchContentAdapter extends BaseListAdapter {
    /**
     * The static spacing and width fields are computed by the first constructor and shared by
     * every later instance; width is the side length of each square topic thumbnail.
     */
    static int rightSpace;

    static int space;

    static int width;

    private List<HomeTopBean> mainList;

    private final int VIDEO = 0;

    private final int NOVEL = 1;

    private final int TOPIC = 2;

    private final int SEARCH_SWEEP = 3;    //扫一扫

    private final int SEARCH_DIGEST = 4;  //文摘

    private int leftMargin;

    private int rightMarin;

    /**
     * Highlight term passed to textLighterColor for every text field; rows bound before
     * setSearchContent is called use the earlier value.
     */
    private String currentKey = "";

    Context mContext;

    public TTSearchContentAdapter(Context c) {
        mContext = c;
        // Runs only while width is still 0. Example: with dip2px(11) giving 33 px and a 1080 px
        // screen, width = (1080 - 99 - 66) / 3 = 305.
        if (width == 0) {
            space = ScreenUtil2.dip2px(11f);
            rightSpace = ScreenUtil2.dip2px(11f);
            width = (ScreenUtil2.SCREEN_PX_WIDTH - space * 3 - rightSpace * 2) / 3;
        }
        leftMargin = (int) mContext.getResources().getDimension(
                R.dimen.home_space_left);
        rightMarin = (int) mContext.getResources().getDimension(
                R.dimen.home_space_right);
    }


    @Override
    public int getItemViewType(int position) {
        HomeTopBean bean = (HomeTopBean) getDataSource().get(position);
        String type = bean.getObject_type();
        int objType = DiaobaoUtil.String2Int(type);
        // Object type 5 defers to topic_type. Example: object_type "5" with topic_type "16" gives
        // TOPIC, object_type "18" gives NOVEL, and an unmapped value such as "7" falls through to
        // VIDEO.
        if (objType == 5) {
            int topicType = DiaobaoUtil.String2Int(bean.getTopic_type());
            return objectType(topicType);
        }
        return objectType(objType);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the five type constants 0 to 4 so the list only hands back a convertView
        // inflated for the same type, which keeps the getTag casts below valid.
        return 5;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;
        VideoHolder videoHolder = null;
        NovelHolder novelHolder = null;
        TopicHolder topicHolder = null;
        DigestHolder digestHolder = null;
        SweepHolder sweepHolder = null;
        // Holder fields are looked up once per inflated view and stored as the view tag, so later
        // binds skip findViewById.
        if (convertView == null) {
            if (type == VIDEO) {
                videoHolder = new VideoHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_content_video_item, null);
                videoHolder.videoTitle = (TextView) view.findViewById(R.id.search_content_video_item_title);
                videoHolder.videoCount = (TextView) view.findViewById(R.id.search_content_video_item_count);
                videoHolder.commentCount = (TextView) view.findViewById(R.id.search_content_video_item_comment_count);
                videoHolder.videoLog = (ImageView) view.findViewById(R.id.search_content_video_item_log);
                videoHolder.videoTag = (ImageView) view.findViewById(R.id.search_content_video_item_tag);
                videoHolder.videoTag.setVisibility(View.VISIBLE);
                view.setTag(videoHolder);
            } else if (type == NOVEL) {
                novelHolder = new NovelHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_content_novel_item, null);
                novelHolder.novelTitle = (TextView) view.findViewById(R.id.search_content_novel_item_title);
                novelHolder.novelAuthor = (TextView) view.findViewById(R.id.search_content_novel_item_author);
                novelHolder.novelDes = (TextView) view.findViewById(R.id.search_content_novel_item_des);
                novelHolder.novelTag = (ImageView) view.findViewById(R.id.search_content_novel_item_tag);
                view.setTag(novelHolder);
            } else if (type == TOPIC) {
                topicHolder = new TopicHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_content_topic_item, null);
                topicHolder.topicTitle = (TextView) view.findViewById(R.id.search_content_topic_item_title);
                topicHolder.topicAuthor = (TextView) view.findViewById(R.id.search_content_topic_item_author);
                topicHolder.topicDes = (TextView) view.findViewById(R.id.search_content_topic_item_des);
                topicHolder.contentImage1 = (ImageView) view.findViewById(R.id.search_content_topic_item_imgge1);
                topicHolder.contentImage2 = (ImageView) view.findViewById(R.id.search_content_topic_item_imgge2);
                topicHolder.contentImage3 = (ImageView) view.findViewById(R.id.search_content_topic_item_imgge3);
                topicHolder.topicTag = (ImageView) view.findViewById(R.id.search_content_topic_item_tag);
                // One LayoutParams object is shared by all three images: full width with weight 1
                // and height equal to the static width, so the images split the row evenly as
                // squares, each with a left margin of space.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width, 1);
                layoutParams.setMargins(space, 0, 0, 0);
                topicHolder.contentImage1.setLayoutParams(layoutParams);
                topicHolder.contentImage2.setLayoutParams(layoutParams);
                topicHolder.contentImage3.setLayoutParams(layoutParams);
                topicHolder.imagegropLaoyout = (LinearLayout) view.findViewById(R.id.search_content_topic_item_image_group);
                view.setTag(topicHolder);
            } else if (type == SEARCH_SWEEP) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_sweep_new, parent, false);
                sweepHolder = new SweepHolder();
                sweepHolder.sweepTitle = (TextView) view.findViewById(R.id.home_item_sweep_title);
                sweepHolder.sweepDes = (TextView) view.findViewById(R.id.home_item_sweep_des);
                sweepHolder.sweepTaglist = (ContentTagsViewGroup) view.findViewById(R.id.home_item_sweep_taglist);
                sweepHolder.sweepReadTimeImg = (ImageView) view.findViewById(R.id.home_item_sweep_read_time_icon);
                sweepHolder.sweepReadTimes = (TextView) view.findViewById(R.id.home_item_sweep_read_times);
                sweepHolder.flowerCount = (TextView) view.findViewById(R.id.home_item_sweep_flower_count);
                sweepHolder.commentCount = (TextView) view.findViewById(R.id.home_item_comment_count);
                sweepHolder.mUserImg = (ImageView) view.findViewById(R.id.home_item_sweep_userimg);
                sweepHolder.mUserName = (TextView) view.findViewById(R.id.home_item_sweep_username);
                sweepHolder.mAuthorName = (TextView) view.findViewById(R.id.home_item_sweep_author);
                sweepHolder.mTitleLevel = (TextView) view.findViewById(R.id.home_item_sweep_title_level);
                sweepHolder.mCreateTime = (TextView) view.findViewById(R.id.home_item_sweep_create_time);
                view.setTag(sweepHolder);
            } else if (type == SEARCH_DIGEST) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_content_item_digest, parent, false);
                digestHolder = new DigestHolder();
                digestHolder.mTitle = (TextView) view.findViewById(R.id.search_content_item_digest_title);
                digestHolder.mAuthorName = (TextView) view.findViewById(R.id.search_content_item_digest_author);
                digestHolder.des = (TextView) view.findViewById(R.id.search_content_item_digest_des);
                view.setTag(digestHolder);
            }
        } else {
            // A recycled view already carries the holder that matches its type, so only the cast
            // is needed here.
            if (type == VIDEO) {
                view = convertView;
                videoHolder = (VideoHolder) view.getTag();
            } else if (type == NOVEL) {
                view = convertView;
                novelHolder = (NovelHolder) view.getTag();
            } else if (type == TOPIC) {
                view = convertView;
                topicHolder = (TopicHolder) view.getTag();
            } else if (type == SEARCH_DIGEST) {
                view = convertView;
                digestHolder = (DigestHolder) view.getTag();
            } else if (type == SEARCH_SWEEP) {
                view = convertView;
                sweepHolder = (SweepHolder) view.getTag();
            }
        }
        // Binding reads the bean again by position; every field a row shows is set on each bind,
        // so a reused view does not keep the previous row's content.
        final HomeTopBean bean = (HomeTopBean) getDataSource().get(position);

        if (type == VIDEO) {
            videoHolder.videoTitle.setText(DiaobaoUtil.textLighterColor(bean.getTitle(), currentKey));
            videoHolder.videoCount.setText("一共" + bean.getArticle_num() + "集");
            videoHolder.commentCount.setText(bean.getComment_times());
            // The first image is the cover; without images the default photo is set so a recycled
            // row does not show an old cover.
            if (bean.getImages() != null && bean.getImages().length > 0) {
                ImageBean imageBean1 = bean.getImages()[0];
                String url1 = imageBean1.getImgUrl();
                ImageManager.displayImage(videoHolder.videoLog, url1, 0);
            } else {
                videoHolder.videoLog.setImageResource(R.drawable.bg_home_photo_default);
            }
        } else if (type == NOVEL) {
            novelHolder.novelTitle.setText(DiaobaoUtil.textLighterColor(bean.getTitle(), currentKey));
            novelHolder.novelAuthor.setText(DiaobaoUtil.textLighterColor(bean.getAuthor(), currentKey));
            novelHolder.novelDes.setText(DiaobaoUtil.textLighterColor(bean.getDes(), currentKey));
        } else if (type == TOPIC) {
            topicHolder.topicTitle.setText(DiaobaoUtil.textLighterColor(bean.getTitle(), currentKey));
            topicHolder.topicAuthor.setText(DiaobaoUtil.textLighterColor(bean.getUser().getName(), currentKey));
            // The description is hidden only when it equals the empty string; any other value,
            // null included, leaves it visible.
            if (!"".equals(bean.getDes())) {
                topicHolder.topicDes.setVisibility(View.VISIBLE);
                topicHolder.topicDes.setText(DiaobaoUtil.textLighterColor(bean.getDes(), currentKey));
            } else {
                topicHolder.topicDes.setVisibility(View.GONE);
            }
            ImageBean[] imageBeans = bean.getImages();
            if (imageBeans != null && imageBeans.length > 0) {
                topicHolder.imagegropLaoyout.setVisibility(View.VISIBLE);
                String URL1 = null;
                String URL2 = null;
                String URL3 = null;
                // Missing slots are made INVISIBLE rather than GONE so they keep their weighted
                // space. Example: with 2 images, slots 1 and 2 load and slot 3 stays blank, so
                // both images keep one third of the row each.
                if (imageBeans.length == 1) {
                    URL1 = imageBeans[0].getImgUrl();
                    URL2 = null;
                    URL3 = null;
                    topicHolder.contentImage2.setVisibility(View.INVISIBLE);
                    topicHolder.contentImage3.setVisibility(View.INVISIBLE);
                } else if (imageBeans.length == 2) {
                    URL1 = imageBeans[0].getImgUrl();
                    URL2 = imageBeans[1].getImgUrl();
                    URL3 = null;
                    topicHolder.contentImage2.setVisibility(View.VISIBLE);
                    topicHolder.contentImage3.setVisibility(View.INVISIBLE);
                } else if (imageBeans.length >= 3) {
                    URL1 = imageBeans[0].getImgUrl();
                    URL2 = imageBeans[1].getImgUrl();
                    URL3 = imageBeans[2].getImgUrl();
                    topicHolder.contentImage2.setVisibility(View.VISIBLE);
                    topicHolder.contentImage3.setVisibility(View.VISIBLE);
                }

                // All three slots are reset to the placeholder before loading so a recycled row
                // never shows images from the item it showed before.
                topicHolder.contentImage1.setImageResource(R.drawable.bg_home_photo_default);
                topicHolder.contentImage2.setImageResource(R.drawable.bg_home_photo_default);
                topicHolder.contentImage3.setImageResource(R.drawable.bg_home_photo_default);
                if (URL1 != null) {
                    ImageManager.displayImage(topicHolder.contentImage1, URL1, 0);
                }
                if (URL2 != null) {
                    ImageManager.displayImage(topicHolder.contentImage2, URL2, 0);
                }
                if (URL3 != null) {
                    ImageManager.displayImage(topicHolder.contentImage3, URL3, 0);
                }
            } else {
                topicHolder.imagegropLaoyout.setVisibility(View.GONE);
            }
        } else if (type == SEARCH_SWEEP) {//扫一扫
            final UserBean userBean = bean.getUser();
            final NovelBean novelBean = bean.getNovel();
            // Title and review are set only when non-null; when they are null, the row keeps
            // whatever text the reused view already had.
            if (novelBean.getTitle() != null) {
                sweepHolder.sweepTitle.setText(DiaobaoUtil.textLighterColor(novelBean.getTitle(),currentKey));
            }
            sweepHolder.mAuthorName.setText(DiaobaoUtil.textLighterColor("作者：" + novelBean.getAuthor(),currentKey));
            sweepHolder.flowerCount.setText(bean.getFlower_num());
            sweepHolder.commentCount.setText(bean.getComment_times());
            sweepHolder.mAuthorName.setVisibility(View.VISIBLE);
            if (bean.getReview() != null) {
                sweepHolder.sweepDes.setText(DiaobaoUtil.textLighterColor(bean.getReview(),currentKey));
            }

            // The page URL is built at bind time from the novel id, and the listener is replaced
            // on each bind so a click always opens the item this row currently shows.
            final String url = "vue/articalComment/TFArticalComment.js?novelId=" + novelBean.getId();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleWeexActivity.startActivity(v.getContext(), url);
                }
            });

            // Tapping the avatar opens the poster's user page, using the UserBean captured for
            // this bind.
            sweepHolder.mUserImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.startUserActivity(userBean, v.getContext());
                }
            });
            GlideUtil.displayCircleImage(sweepHolder.mUserImg, userBean.getIcon());
            sweepHolder.mUserName.setText(DiaobaoUtil.textLighterColor(userBean.getName(),currentKey));

            // Tags are split on runs of whitespace. Example: "a  b c" gives ["a", "b", "c"], while
            // leading whitespace would add an empty first entry.
            if (bean.getTag_list() != null) {
                String[] taglist = bean.getTag_list().split("\\s+");
                sweepHolder.sweepTaglist.setTextTags(mContext, taglist);
            }
            // Integer.valueOf throws NumberFormatException if star is not a plain integer string.
            if (bean.getStar() != null) {
                UIUtil.showStarLevel(Integer.valueOf(bean.getStar()), sweepHolder.mTitleLevel);
            }

            // A read count of exactly "0" hides both the count and its icon; any other value shows
            // them again, which undoes an earlier hide on a reused row.
            if (bean.getRead_num() != null) {
                if (bean.getRead_num().equals("0")) {
                    sweepHolder.sweepReadTimes.setVisibility(View.GONE);
                    sweepHolder.sweepReadTimeImg.setVisibility(View.GONE);
                } else {
                    sweepHolder.sweepReadTimes.setVisibility(View.VISIBLE);
                    sweepHolder.sweepReadTimeImg.setVisibility(View.VISIBLE);
                    sweepHolder.sweepReadTimes.setText(bean.getRead_num());
                }
            }
            // add_time is parsed as a count of seconds, so a non-numeric value makes
            // Long.parseLong throw.
            if (bean != null && bean.getAdd_time() != null) {
                String time = DiaobaoUtil.seconds2TimeString(Long.parseLong(bean.getAdd_time()));
                sweepHolder.mCreateTime.setText(time);//时间format
            }

        } else if (type == SEARCH_DIGEST) {//扫一扫 -- 文摘
            digestHolder.mTitle.setText(DiaobaoUtil.textLighterColor(bean.getTitle(),currentKey));
            digestHolder.mAuthorName.setText(DiaobaoUtil.textLighterColor("作者：" + bean.getAuthor(),currentKey));
            digestHolder.des.setText(DiaobaoUtil.textLighterColor(bean.getContent(),currentKey));
            // Unlike the sweep row, the URL here is built inside onClick from the bean's own id
            // rather than from a nested novel.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "vue/articalComment/TFArticalComment.js?novelId=" + bean.getId();
                    SimpleWeexActivity.startActivity(v.getContext(), url);
                }
            });
        }
        return view;
    }

    public static class VideoHolder {
        TextView videoTitle;
        TextView videoCount;
        TextView commentCount;
        ImageView videoLog;
        ImageView videoTag;
    }

    public static class NovelHolder {
        TextView novelTitle;
        TextView novelAuthor;
        TextView novelDes;
        ImageView novelTag;
    }

    public static class TopicHolder {
        TextView topicTitle;
        TextView topicAuthor;
        TextView topicDes;
        ImageView contentImage1;
        ImageView contentImage2;
        ImageView contentImage3;
        ImageView topicTag;
        LinearLayout imagegropLaoyout;
    }

    public class SweepHolder {
        TextView mTitleLevel;
        TextView sweepTitle;
        TextView sweepDes;
        ImageView sweepReadTimeImg;
        TextView sweepReadTimes;
        ContentTagsViewGroup sweepTaglist;
        ImageView sweepTag;
        TextView flowerCount;
        TextView commentCount;
        TextView mUserName;
        ImageView mUserImg;
        TextView mAuthorName;
        TextView mCreateTime;
    }

    public class DigestHolder {
        TextView mTitle;
        TextView mAuthorName;
        TextView des;
    }


    /**
     * Returns null instead of throwing when the position is negative, past the end, or there is no
     * data source.
     */
    public HomeTopBean getBean(int position) {
        if (position >= 0 && getDataSource() != null && position < getDataSource().size()) {
            return (HomeTopBean) getDataSource().get(position);
        }
        return null;
    }

    /**
     * Only stores the key; rows already on screen keep their old highlighting until they are bound
     * again.
     */
    public void setSearchContent(String currentKey) {
        this.currentKey = currentKey;
    }

    /**
     * Maps a parsed type code to a row type: 16 gives TOPIC, 28 SEARCH_DIGEST, 29 SEARCH_SWEEP and
     * 18 NOVEL. Every other value, including the result of a failed parse, gives VIDEO.
     */
    private int objectType(int i) {
        switch (i) {
            case 16:
                return TOPIC;
            case 28:
                return SEARCH_DIGEST;
            case 29:
                return SEARCH_SWEEP;
            case 18:
                return NOVEL;
            default:
                return VIDEO;
        }
    }

}
