/*
 * Binds one user's activity records (ActivitiesBean) into list rows and sends taps on a row to the
 * screen for that record's kind. getView inflates a row or reuses a recycled one. It then fills
 * the description, time, content and subtitle through setTextContent, and shows the same head
 * image, set by setUserHead, on every row. A tap calls setTagIntent, which parses the record's
 * target type and starts the matching screen. A long press instead posts a Message with the target
 * type and row position to the Handler given to the constructor.
 */
package com.brabedex.doufu.ui.adapter.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.ActivitiesBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.activity.NewPersonalNoteDesActivity;
import com.brabedex.doufu.ui.activity.NovelDesToCommActivity;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.SweepFlowerActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.ui.view.RoundImageView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;

import java.util.HashMap;

public class PersonalNewDynamicAdapter extends BaseListAdapter {

    /**
     * Target type codes that setTagIntent compares against each record's parsed target type. Codes
     * with no case there, such as 2, 8 and 39, start nothing when tapped.
     */
    public static final int TARGET_TYPE_NOVEL_SELECT = 4;
    public static final int TARGET_TYPE_SWEEP_COMMENT = 5;

    public static final int TARGET_TYPE_NOVEL_DES = 6;
    public static final int TARGET_TYPE_SWEEP_FLOWER = 7;

    public static final int TARGET_TYPE_COMMENT_TOPIC_COMMENT = 8;

    public static final int TARGET_TYPE_COMMENT_TOPIC = 2;
    public static final int TARGET_TYPE_NOVEL_SELECT_COMMENT = 10;

    public static final int TARGET_TYPE_NOVEL_ATRICAL_COMMENT = 29;

    public static final int TARGET_TYPE_ALBMUS = 39;

    public static final int TARGET_TYPE_NOTE_COMMENT = 41;
    public static final int TARGET_TYPE_DRAW_COMMENT = 42;
    public static final int TARGET_TYPE_COS_COMMENT = 43;

    public static final int TARGET_TYPE_SNNoVel = 74;
    public static final int TARGET_TYPE_SNNoVelAtme = 75;
    public static final int TARGET_TYPE_SNNovelReView = 76;
    public static final int TARGET_TYPE_SNNOVEL_COMMENT_REPLIES = 77;
    public static final int TARGET_TYPE_SNNOVELCommentAnswer = 78;
    public static final int TARGET_TYPE_NOTE_COMMENT_REPL = 79;

    /**
     * Image URL shown in every row's head view. It stays empty until setUserHead runs.
     */
    private String userHead = "";
    /**
     * Receives the long-press Message built in getView.
     */
    private Handler handler;
    private Activity activity;
    /**
     * Written by each setTagIntent call with the type it switches on. It is shared by all rows, so
     * it holds the type of the last record tapped.
     */
    private int target_type;

    /**
     * The activity is kept for the case 45 route, which launches from it instead of from the click
     * context.
     */
    public PersonalNewDynamicAdapter(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    public void setUserHead(String head) {
        this.userHead = head;
    }

    @Override
    public View
    getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row. Recycled rows reuse the
        // ViewHolder stored as the tag and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.personal_center_new_adapter_dynamic, null);
            viewHolder = new ViewHolder();
            viewHolder.lyView = convertView.findViewById(R.id.personal_centen_new_adapter_dynamic_layout);
            viewHolder.tvDes = (TextView) convertView.findViewById(R.id.personal_centen_new_adapter_dynamic_des);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.personal_centen_new_adapter_dynamic_time);
            viewHolder.tvComment = (TextView) convertView.findViewById(R.id.personal_centen_new_adapter_dynamic_comment);
            viewHolder.tvCommentTag = (TextView) convertView.findViewById(R.id.personal_centen_new_adapter_dynamic_comment_tag);
            viewHolder.userHead = (RoundImageView) convertView.findViewById(R.id.personal_centen_new_adapter_dynamic_user_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The data source must hold ActivitiesBean items at every position, or this cast throws.
        final ActivitiesBean bean = (ActivitiesBean) getDataSource().get(position);

        setTextContent(bean.getDescription(), viewHolder.tvDes);
        // created_at must be decimal text. It is parsed to a long before formatting, so a null or
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        setTextContent(DiaobaoUtil.seconds2TimeString(Long.parseLong(bean.getCreated_at())), viewHolder.tvTime);
        // The listener is replaced on every bind, so the captured bean and position always match
        // the record now in this row. Returning true consumes the long press, so the click
        // listener does not also fire.
        viewHolder.lyView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message message = new Message();
                // what carries the target type and arg1 carries the row position, so the handler
                // can tell both which record was pressed and what kind it is.
                message.what = DiaobaoUtil.String2Int(bean.getTarget_type());
                message.arg1 = position;
                handler.sendMessage(message);
                return true;
            }
        });
        setTextContent(bean.getContent(), viewHolder.tvComment);
        setTextContent(bean.getSubobject_title(), viewHolder.tvCommentTag);

        // Every row shows the same head image, whatever record it holds.
        ImageManager.displayImage(viewHolder.userHead, userHead, 1);
        viewHolder.lyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTagIntent(bean, v.getContext());
            }
        });
        return convertView;
    }

    /**
     * Hides the view for null or empty text and shows it otherwise. Both branches set visibility
     * because a recycled row may still carry the other state from its previous record.
     */
    private void setTextContent(String content, TextView textView) {
        if (content == null || "".equals(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the record's target type into the shared target_type field and switches on it. Types
     * with no matching case fall out of the switch and start nothing. The Intent-based branches
     * add FLAG_ACTIVITY_NEW_TASK, which lets startActivity work even when the context is not an
     * Activity.
     */
    public void setTagIntent(ActivitiesBean bean, Context context) {
        target_type = DiaobaoUtil.String2Int(bean.getTarget_type());
        Intent intent = new Intent();

        switch (target_type) {
            // Novel selections and their comments open the same screen: object_id is the topic,
            // and subobject_id plus the title describe the article.
            case TARGET_TYPE_NOVEL_SELECT:
            case TARGET_TYPE_NOVEL_SELECT_COMMENT:
                intent.setClass(context, NovelDesToCommActivity.class);
                intent.putExtra("topic", bean.getObject_id());
                intent.putExtra("article_id", bean.getSubobject_id());
                intent.putExtra("article_title", bean.getSubobject_title());
                intent.putExtra("flowershowflag", "flower_hide");
                intent.putExtra("flag", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // For both sweep types, object_id alone identifies the target.
            case TARGET_TYPE_SWEEP_COMMENT:
            case TARGET_TYPE_SWEEP_FLOWER:
                intent.setClass(context, SweepFlowerActivity.class);
                intent.putExtra("sweep_id", bean.getObject_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case TARGET_TYPE_NOVEL_DES:
                NovelDetailsActivity.Companion.startActivity(
                    context,
                    bean.getObject_id(),
                    Intent.FLAG_ACTIVITY_NEW_TASK
                );
                break;
            // This comment page is keyed by the parent id, not the object id, and the fixed type
            // 41 is sent with it.
            case TARGET_TYPE_NOVEL_ATRICAL_COMMENT: {
                String weexUrl = "TFComment/TFCommentDetail.js";
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", bean.getParent_id());
                map.put("type", 41);
                SimpleWeexActivity.startActivity(context, weexUrl, map);
                break;
            }
            // cartoon album
            case 45:
                // Launches from the adapter's activity field rather than the click context.
                CartoonServices.enterCartoonDes(activity, bean.getObject_id());
                break;
            case TARGET_TYPE_NOTE_COMMENT_REPL:
            case TARGET_TYPE_NOTE_COMMENT: {
                // Builds the SimpleWeexActivity intent by hand with weexUrl and weexData extras
                // plus NEW_TASK, unlike the helper calls in the other Weex cases. The reply type
                // 79 shares this route with type 41.
                intent.setClass(context, SimpleWeexActivity.class);
                intent.putExtra("weexUrl", "vue/find/TopicDetail/TFTopicDetail.js");
                HashMap<String, Object> data = new HashMap<>();
                data.put("id", bean.getObject_id());
                intent.putExtra("weexData", data);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case TARGET_TYPE_DRAW_COMMENT:
            case TARGET_TYPE_COS_COMMENT:
                intent.setClass(context,
                        NewPersonalNoteDesActivity.class);
                // The numeric type is sent as a string, e.g. type 43 becomes "43".
                intent.putExtra("object_type",
                        target_type + "");
                intent.putExtra("article_id", bean.getObject_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Types 74 and 75 build the same comment-list request from the novel and chapter ids.
            case TARGET_TYPE_SNNoVel: {
                String path = "vue/speakNovel/comment/WWComment.js";
                HashMap<String, Object> data = new HashMap<>();
                data.put("novel_id", bean.getObject_id());
                data.put("chapter_id", bean.getSubobject_id());
                SimpleWeexActivity.startActivity(context, path, data);
                break;
            }
            case TARGET_TYPE_SNNoVelAtme:{
                String weexUrl = "vue/speakNovel/comment/WWComment.js";
                HashMap<String,Object> data = new HashMap<>();
                data.put("novel_id", bean.getObject_id());
                data.put("chapter_id", bean.getSubobject_id());
                SimpleWeexActivity.startActivity(context, weexUrl, data);
                break;
            }
            // Types 77, 76 and 78 all open the same comment detail page, keyed by the record's
            // parent id.
            case TARGET_TYPE_SNNOVEL_COMMENT_REPLIES:{
                String weexUrl = "vue/speakNovel/comment/WWCommentDetail.js";
                HashMap<String,Object> data = new HashMap<>();
                data.put("id",bean.getParent_id());
                SimpleWeexActivity.startActivity(context, weexUrl, data);
                break;
            }
            case TARGET_TYPE_SNNovelReView:{
                String weexUrl = "vue/speakNovel/comment/WWCommentDetail.js";
                HashMap<String,Object> data = new HashMap<>();
                data.put("id",bean.getParent_id());
                SimpleWeexActivity.startActivity(context, weexUrl, data);
                break;
            }
            case TARGET_TYPE_SNNOVELCommentAnswer:{
                String weexUrl = "vue/speakNovel/comment/WWCommentDetail.js";
                HashMap<String,Object> data = new HashMap<>();
                data.put("id",bean.getParent_id());
                SimpleWeexActivity.startActivity(context, weexUrl, data);
                break;
            }

        }
    }

    /**
     * Caches a row's child views on the row's tag, so recycled rows skip the lookups.
     */
    public static class ViewHolder {
        View lyView;
        TextView tvComment;
        TextView tvCommentTag;
        TextView tvDes;
        TextView tvTime;
        RoundImageView userHead;
    }

}
