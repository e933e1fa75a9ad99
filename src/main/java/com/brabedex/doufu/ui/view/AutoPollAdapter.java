/*
 * Feeds an endlessly repeating RecyclerView of notice lines: the item count is reported as
 * Integer.MAX_VALUE and each position wraps onto the notice list by modulo. Each notice's message
 * is split into MsgBean segments whose texts are joined into one line. Notices of object type "61"
 * turn each segment into a colored link that opens a user page or a speaker wall. Other notices
 * show plain themed text that opens the novel detail page. Every click sends an analytics event
 * tagged with the page type and writes a user log entry, named by eventName on the "61" paths.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.MsgBean;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.activity.SpeakerWallActivity;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.ViewHolder> {
    private final Context mContext;
    private final List<MarketNovelNoticeBean> mData;
    private String pageType;

    /**
     * Log name built once in the constructor: "trumpert" alone, or with the page type and "-" in
     * front, e.g. "home-trumpert" for page type "home".
     */
    private StringBuilder eventName = new StringBuilder();

    public AutoPollAdapter(Context context, List<MarketNovelNoticeBean> data, String pageType) {
        this.mContext = context;
        this.mData = data;
        this.pageType = pageType;

        if (!TextUtils.isEmpty(pageType)) {
            eventName.append(pageType).append("-").append("trumpert");
        } else {
            eventName.append("trumpert");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(mContext).inflate(R.layout.item_auto_poll, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.tvContent = itemView.findViewById(com.welrara.douhua.R.id.tvContent);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions run far past the list size, so they wrap: with 3 notices, position 7 binds 7 %
        // 3 = 1. The list must not be empty, since a size of 0 makes the modulo throw.
        final MarketNovelNoticeBean data = mData.get(position % mData.size());
        // Returning true marks every long press as handled, so it goes no further.
        holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        if (data.getObject_type().equals("61")) {
            List<Link> mlinks = new ArrayList<Link>();
            // Holders are recycled, so a click listener left by an earlier binding is cleared
            // here; it is set again only when a segment has no uid.
            holder.tvContent.setOnClickListener(null);
            List<MsgBean> msgBeans = MsgBean.getMsgBean(data.getMsg());
            StringBuilder textBud = new StringBuilder();
            for (int i = 0; i < msgBeans.size(); i++) {
                MsgBean bean = msgBeans.get(i);
                textBud.append(bean.getSplit_text());
                String dayColor;
                // Segment color follows the app's night mode flag, taking the night or day color
                // string from the segment.
                if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                    dayColor = bean.getNight_color();
                } else {
                    dayColor = bean.getDay_color();
                }
                // A segment with a uid links to that user's page; one without links to the speaker
                // wall for this notice's id, and then a tap anywhere on the line also opens that
                // wall.
                if (bean.getUid() != null) {
                    mlinks.add(setLink(bean.getUid(), bean.getSplit_text(), dayColor, false));
                } else {
                    mlinks.add(setLink(data.getId(), bean.getSplit_text(), dayColor, true));

                    holder.tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            umengEvent();
                            UserLogManager.addLog(eventName.toString());
                            startLinkSpeakerWall(data.getId());
                        }
                    });
                }
            }
            holder.tvContent.setText(textBud.toString());
            // Links are matched against the text just set, so setText must come before build.
            LinkBuilder.on(holder.tvContent).addLinks(mlinks).build();
        } else {
            // Notices other than "61": segment texts are joined without links, colored by theme,
            // and the whole line opens the novel detail when the notice carries a data object.
            List<MsgBean> msgBeans = MsgBean.getMsgBean(data.getMsg());
            StringBuilder textBud = new StringBuilder();
            for (int i = 0; i < msgBeans.size(); i++) {
                MsgBean bean = msgBeans.get(i);
                textBud.append(bean.getSplit_text());
            }
            holder.tvContent.setText(textBud.toString());
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.text_dark));
            } else {
                holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.text_color_8993A3));
            }
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    umengEvent();
                    MarketNovelNoticeBean.ObjectBean objectBean = data.getData();
                    // Without a data object the click still sends the analytics event but opens
                    // nothing.
                    if (objectBean != null) {
                        UserLogManager.addLog("goNovelCover", String.valueOf(objectBean.getId()), "小喇叭", pageType, "TFNovelDetail.js");
                        goToNovelDesActivity("" + objectBean.getId(), "" + objectBean.getObject_type(),
                                objectBean.getTitle());
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Reports a near-endless count so scrolling never reaches an end; onBindViewHolder maps
        // each position back into mData.
        return Integer.MAX_VALUE;
    }

    /**
     * tvContent is filled in onCreateViewHolder, not in this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Makes a non-underlined link for one segment text. The color string gets a "#" prefix before
     * parsing, so it must be bare hex such as "FF6600"; Color.parseColor throws on anything it
     * cannot read. Tapping logs the click, then opens the speaker wall when isWall is true, or the
     * user page for uuid otherwise.
     */
    private Link setLink(final String uuid, String clickText, String color, final boolean isWall) {
        Link link = new Link(clickText);
        link.setUnderlined(false);//去掉下划线
        link.setTextColor(Color.parseColor("#" + color)); // optional, defaults to holo blue
        //点击文字的响应事件
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                umengEvent();
                UserLogManager.addLog(eventName.toString());
                if (isWall) {
                    startLinkSpeakerWall(uuid);
                } else {
                    startLinkPerson(uuid);
                }
            }
        });
        return link;
    }

    /**
     * Sends a fixed click event and opens the novel detail. It then sends a second event named by
     * the novel title, carrying position fixed at "0" plus the id and type.
     */
    private void goToNovelDesActivity(String id, String objecttype, String title) {
        TMAnalysis.event(mContext, "novel_laba_click");
        // The new-task flag lets the start work when mContext is not an Activity.
        NovelDetailsActivity.Companion.startActivity(mContext, id, Intent.FLAG_ACTIVITY_NEW_TASK);
        Map<String, String> map = new HashMap<>();
        map.put("mpositon", "0");
        map.put("mid", id);
        map.put("mtype", objecttype);
        TMAnalysis.event(mContext, title, map);
    }

    private void startLinkSpeakerWall(String uuid) {
        Intent intent = new Intent(mContext, SpeakerWallActivity.class);
        intent.putExtra("record_id", uuid);
        mContext.startActivity(intent);
    }

    private void startLinkPerson(String uuid) {
        UserDetailActivity.Companion.startActivity(mContext, uuid);
    }

    /**
     * Shared analytics event for every click, tagged with the page type, which may be null.
     */
    private void umengEvent() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_type", pageType);
        TMAnalysis.event(mContext, "HOME_SMALL_HORN", map);
    }
}
