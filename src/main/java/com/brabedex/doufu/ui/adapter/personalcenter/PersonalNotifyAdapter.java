/*
 * Shows a user's notifications as list rows and opens the related content when one is tapped.
 * getView inflates a row and its ViewHolder only once, while initData rebinds on every call. It
 * hides the optional views, fills in sender, action label (from getAction) and time, then shows
 * comment and quoted-content text chosen by the numeric op type; points notices and system notices
 * override the header last. On a tap, if both object and subobject ids are null, it falls back to
 * the embedded topic, article or comment beans and checks isDelComment before opening. Otherwise a
 * switch on the target type picks the screen. All binding runs inside one try block, so an
 * exception stops binding that row and is only printed.
 */
package com.brabedex.doufu.ui.adapter.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.personalcenter.PersonalNotifyBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.activity.NewPersonalNoteDesActivity;
import com.brabedex.doufu.ui.activity.NovelDesToCommActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.viewholder.BaseHolderView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalNotifyAdapter extends BaseListAdapter {

    private List<PersonalNotifyBean> datasList = new ArrayList<PersonalNotifyBean>();

    public PersonalNotifyAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Context for every launch started from a row click, including the article route through
     * DiaobaoUtil.contentClick.
     */
    Activity activity;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.personal_center_adapter_notify, null);
            // Child views are looked up only when a row is first inflated; recycled rows already
            // carry their ViewHolder as the tag.
            convertView.setClickable(true);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.ly = (LinearLayout) convertView
                    .findViewById(R.id.personal_center_news_ly);
            viewHolder.userHeader = (ImageView) convertView
                    .findViewById(R.id.personal_center_notify_user_portrait);
            viewHolder.userName = (TextView) convertView
                    .findViewById(R.id.personal_center_adapter_news_author);
            viewHolder.action = (TextView) convertView
                    .findViewById(R.id.personal_center_adapter_news_action);
            viewHolder.creatTime = (TextView) convertView
                    .findViewById(R.id.personal_center_adapter_news_time);

            viewHolder.commentText = (TextView) convertView
                    .findViewById(R.id.personal_center_notify_comment_text);

            viewHolder.contentGroup = convertView.
                    findViewById(R.id.personal_center_notify_content_group);
            viewHolder.contentText = (TextView) convertView.
                    findViewById(R.id.personal_center_notify_content_text);
            viewHolder.contentImage = (NetworkImageView) convertView.
                    findViewById(R.id.personal_center_notify_content_imgge);
            // Called only at inflation, so recycled rows keep this setting.
            viewHolder.contentImage.setFullScreen(false);
            convertView.setTag(viewHolder);
        }
        // Runs for new and recycled rows alike, because every per-record value must be refreshed
        // on each bind.
        initData(convertView, position);
        return convertView;
    }

    private void initData(View convertView, int position) {
        try {
            // These four views start hidden on every bind, and later branches reveal only what
            // this op type needs. This way a recycled row never shows the previous record's text
            // or image.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.commentText.setVisibility(View.GONE);
            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.contentImage.setVisibility(View.GONE);
            viewHolder.contentGroup.setVisibility(View.GONE);
            final PersonalNotifyBean personalNotifyBean = (PersonalNotifyBean) getDataSource()
                    .get(position);
            UserBean userBean = personalNotifyBean.getFrom_user();
            // opType drives every branch below. For example, 15 gives the reply label in the
            // header, the reply text as the comment, and the to_reply text as quoted content.
            int opType = DiaobaoUtil.String2Int(personalNotifyBean.getOp_type());
            // Header fields change only when a sender is present. add_time must be numeric text;
            // otherwise Long.parseLong throws and the outer catch ends binding for the row. The
            // default portrait is set before GlideUtil loads the icon, so a placeholder is always
            // in place first.
            if (userBean != null) {
                viewHolder.userName.setText(userBean.getName());
                viewHolder.action.setText(getAction(opType));
                viewHolder.creatTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(personalNotifyBean.getAdd_time())));
                viewHolder.userHeader.setImageResource(R.drawable.default_user_portrait);
                GlideUtil.displayCircleImage(viewHolder.userHeader,userBean.getIcon());
            }
            // The sender name colour depends only on op type 43. It is reset for every other type
            // so recycled rows drop it.
            if(opType == 43){
                viewHolder.userName.setTextColor(Color.parseColor("#ff979e"));
            }else {
                viewHolder.userName.setTextColor(Color.parseColor("#808080"));
            }
            // Comment text comes from a different source per op type: 1 uses the comment, 13 and
            // 15 use the reply, and 43 uses the notification's own content.
            if (opType == 1
                    || opType == 13
                    || opType == 15
                    || opType == 43) {
                viewHolder.commentText.setVisibility(View.VISIBLE);
                if (opType == 1) {
                    viewHolder.commentText.setText(personalNotifyBean.getComment().getComment_content());
                } else if (opType == 13) {
                    viewHolder.commentText.setText(personalNotifyBean.getReply().getContent());
                } else if (opType == 15) {
                    viewHolder.commentText.setText(personalNotifyBean.getReply().getContent());
                }else if(opType == 43){
                        viewHolder.commentText.setText(personalNotifyBean.getContent());
                    }
            }

            // Quoted content by op type. Ops 1 and 6 quote the article, preferring its content
            // over its title and loading its first image over a placeholder; the group shows
            // whenever the article exists. Ops 13 and 15 show the group only when the quoted
            // comment or replied-to reply has non-empty text.
            if (opType == 6
                    || opType == 1) {
                HomeTopBean homeTopBean = personalNotifyBean.getArticle();
                if (homeTopBean != null) {
                    viewHolder.contentGroup.setVisibility(View.VISIBLE);
                    if (!TextUtil.isEmpty(homeTopBean.getContent())) {
                        viewHolder.contentText.setVisibility(View.VISIBLE);
                        viewHolder.contentText.setText(homeTopBean.getContent());
                    } else if (!TextUtil.isEmpty(homeTopBean.getTitle())) {
                        viewHolder.contentText.setVisibility(View.VISIBLE);
                        viewHolder.contentText.setText(homeTopBean.getTitle());
                    }
                    if (homeTopBean.getImages() != null && homeTopBean.getImages().length > 0) {
                        viewHolder.contentImage.setVisibility(View.VISIBLE);
                        viewHolder.contentImage.setImageResource(R.drawable.bg_home_photo_default);
                        // A local catch, so a failure setting the image URL keeps the text already
                        // set and lets binding go on.
                        try {
                            viewHolder.contentImage.setURL(homeTopBean.getImages()[0].getImgUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (opType == 13) {
                if (!TextUtil.isEmpty(personalNotifyBean.getComment().getComment_content())) {
                    viewHolder.contentGroup.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setText(personalNotifyBean.getComment().getComment_content());
                }
            } else if (opType == 15) {
                if (!TextUtil.isEmpty(personalNotifyBean.getTo_reply().getContent())) {
                    viewHolder.contentGroup.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setText(personalNotifyBean.getTo_reply().getContent());
                }
            }
            // Points notices swap in a fixed icon and label and show the content. This runs after
            // the generic steps, so it replaces what was set above.
            if(opType == 23){
                viewHolder.userHeader.setImageResource(R.drawable.point_flag);
                viewHolder.userName.setText("积分获得");
                viewHolder.commentText.setVisibility(View.VISIBLE);
                viewHolder.commentText.setText(personalNotifyBean.getContent());
            }
            // A sender whose id is "0" is treated as a system notice. This step runs last, so its
            // icon, label and content override every earlier branch, including op 23.
            if(userBean != null && userBean.getUserId().equals("0")){
                viewHolder.userHeader.setImageResource(R.drawable.new_icon);
                viewHolder.userName.setText("系统通知");
                viewHolder.commentText.setText(personalNotifyBean.getContent());
                viewHolder.commentText.setVisibility(View.VISIBLE);
            }
            // The listener is reattached on every bind, so it captures the bean for this position.
            viewHolder.ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    int target_type = DiaobaoUtil.String2Int(personalNotifyBean.getTarget_type());
                    TTLog.i("TAG", "target_type:" + target_type);
                    // With neither id present, the target is rebuilt from embedded beans, tried in
                    // order: the topic for types 4 and 10, then the article, then the comment.
                    if (personalNotifyBean.getSubobject_id() == null && personalNotifyBean.getObject_id() == null) {
                        if ((target_type == 4 || target_type == 10) && personalNotifyBean.getTopic() != null) {
                            intent.setClass(activity, NovelDesToCommActivity.class);
                            intent.putExtra("topic", personalNotifyBean.getTopic().getId());
                            if (personalNotifyBean.getArticle() != null) {
                                intent.putExtra("article_id", personalNotifyBean.getArticle().getId());
                            }

                            intent.putExtra("flowershowflag", "flower_hide");
                            intent.putExtra("flag", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else if (personalNotifyBean.getArticle() != null) {
                            // A deleted status shows a toast instead of opening the content.
                            if (isDelComment(personalNotifyBean.getArticle().getStatus())) {
                                UIUtil.toastMessage(v.getContext(), "评论已删除");
                            } else {
                                DiaobaoUtil.contentClick(activity, personalNotifyBean.getArticle());
                            }
                        } else if (personalNotifyBean.getComment() != null) {
                            if (isDelComment(personalNotifyBean.getComment().getStatus())) {
                                UIUtil.toastMessage(v.getContext(), "评论已删除");
                            } else {
                                intent.setClass(activity, NovelDesToCommActivity.class);
                                intent.putExtra("topic", personalNotifyBean.getComment().getTopic_id());
                                intent.putExtra("article_id", DiaobaoUtil.String2Int(personalNotifyBean.getComment().getArticle_id()));
                                intent.putExtra("flowershowflag", "flower_hide");
                                intent.putExtra("flag", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        }

                    } else {
                        // When ids are present, the target type alone picks the screen; types
                        // without a case start nothing.
                        switch (target_type) {
                            case 4:
                            case 10:
                                intent.setClass(activity, NovelDesToCommActivity.class);
                                intent.putExtra("topic", personalNotifyBean.getObject_id());
                                intent.putExtra("article_id", personalNotifyBean.getSubobject_id());
                                intent.putExtra("flowershowflag", "flower_hide");
                                intent.putExtra("flag", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                break;
                            case 6:
                                NovelDetailsActivity.Companion.startActivity(activity,personalNotifyBean.getObject_id(),Intent.FLAG_ACTIVITY_NEW_TASK);
                                break;
                            case 5:
                            case 7:
                                HashMap<String, Object> data = new HashMap<>();
                                data.put("id", personalNotifyBean.getObject_id());
                                // Types 5 and 7 open the article-comment detail page keyed by
                                // object id, with NEW_TASK passed to the helper.
                                SimpleWeexActivity.startActivity(activity, "vue/articalComment/TFArticalCommentDetail.js", data, Intent.FLAG_ACTIVITY_NEW_TASK);
                                break;
                            case 41:
                                intent.setClass(activity, SimpleWeexActivity.class);
                                intent.putExtra("weexUrl", "vue/find/TopicDetail/TFTopicDetail.js");
                                HashMap<String, Object> data41 = new HashMap<>();
                                data41.put("id", personalNotifyBean.getObject_id());
                                intent.putExtra("weexData", data41);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                break;
                            case 42:
                            case 43:
                                intent.setClass(activity,
                                        NewPersonalNoteDesActivity.class);
                                // Sent as a string, e.g. type 42 becomes "42".
                                intent.putExtra("object_type", target_type
                                        + "");
                                intent.putExtra("article_id", personalNotifyBean.getObject_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                break;
                            case 45:
                                CartoonServices.enterCartoonDes(activity, personalNotifyBean.getObject_id());
                                break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for the exact string "-1". null or any other status counts as not deleted, because
     * equals is called on the literal.
     */
    private boolean isDelComment(String status) {
        if ("-1".equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * Child views found once per inflated row and stored as that row's tag.
     */
    protected class ViewHolder extends BaseHolderView {

        LinearLayout ly;

        ImageView userHeader;
        TextView userName;
        TextView action;
        TextView creatTime;

        TextView commentText;//回复or 评论内容

        View contentGroup;//主贴
        TextView contentText;
        NetworkImageView contentImage;
    }

    public void setDataSourceNew(List<PersonalNotifyBean> datasList) {
        this.datasList = datasList;
    }

    /**
     * Maps an op type to the action label shown after the sender's name: 13 and 15 share the reply
     * label, 1 gets the comment label, and 17 has its own. Any other type yields an empty string,
     * which leaves the action text blank.
     */
    private String getAction(int opType) {
        String ret = "";
        switch (opType) {
            case 13:
            case 15:
                ret = "回复了我";
                break;
            case 1:
                ret = "评论了我";
                break;
            case 17:
                ret = "发布的";
                break;
        }
        return ret;
    }
}
