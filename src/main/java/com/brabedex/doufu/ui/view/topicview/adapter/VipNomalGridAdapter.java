/*
 * Binds a list of VipMixWorksBean items into RecyclerView rows whose layout and binding depend on
 * the integer type given to the constructor. Type 20 uses a detailed row with description and
 * author. Type 5 uses a cover-and-title row that opens a Weex reader page. Every other type uses a
 * grid cell with a ticket button, sized 100x134dp for type 21 or from ChoiceUtils otherwise.
 * onCreateViewHolder wires only the views its chosen layout has, so onBindViewHolder must take the
 * matching branch, and grid cells reuse setNomalNovel after their ticket setup. Each bound row
 * then gets day or night colours from the application-wide mode flag.
 */
package com.brabedex.doufu.ui.view.topicview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.novel.GetVipTicketGsonBean;
import com.brabedex.doufu.bean.novel.VipMixWorksBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipNomalGridAdapter extends RecyclerView.Adapter<VipNomalGridAdapter.ViewHolder> {

    private Context context;
    private List<VipMixWorksBean> list;
    /**
     * Chooses both the inflated layout and the bind path; no method here changes it, so every row
     * of one adapter shares a single layout. setNomalNovel also tests it against 3.
     */
    private int type;
    private String sexType;
    private String cardTitle;
    private EventBean eventBean;
    /**
     * Computed once in the constructor and used only by the default grid branch, for the cover
     * size and the title's maximum width.
     */
    private int picWidth;
    private int picHeight;

    public VipNomalGridAdapter(Context context, List<VipMixWorksBean> list, int type, String sexType, String cardTitle, EventBean eventBean) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.sexType = sexType;
        this.cardTitle = cardTitle;
        this.eventBean = eventBean;

        picHeight = ChoiceUtils.getHeight(context);
        picWidth = ChoiceUtils.getPicWidth(context);
    }


    public VipMixWorksBean getItem(int position) {
        if (list != null && list.size() > position) {
            return list.get(position);
        } else {
            return null;
        }
    }

    /**
     * A non-null argument replaces the reference rather than copying it, so the adapter reads the
     * caller's list from then on. A null argument empties the current list in place, and either
     * way every row is redrawn.
     */
    public void refrush(List<VipMixWorksBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only this branch looks up tvAuthorDesc, tvDesc, rivAuthorPic and bottom_line, and
        // onBindViewHolder touches them only when type is 20. Inflating with a null parent means
        // the root's layout_ attributes from XML are not applied.
        if (type == 20) {
            View view = LayoutInflater.from(context).inflate(R.layout.topic_vip_nomal_item, null);
            ViewHolder holder = new ViewHolder(view);
            holder.title = view.findViewById(R.id.title);
            holder.tvAuthorDesc = view.findViewById(R.id.tvAuthorDesc);
            holder.tvDesc = view.findViewById(R.id.tvDesc);
            holder.tvTag1 = view.findViewById(R.id.tvTag1);
            holder.tvTag2 = view.findViewById(R.id.tvTag2);
            holder.ivPic = view.findViewById(R.id.ivPic);
            holder.ivVip = view.findViewById(R.id.ivVip);
            holder.rivAuthorPic = view.findViewById(R.id.rivAuthorPic);
            holder.lay = view.findViewById(R.id.lay);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            return holder;
        } else if (type == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.cn_topic_grid_item, null);
            ViewHolder holder = new ViewHolder(view);
            holder.title = view.findViewById(R.id.title);
            holder.ivPic = view.findViewById(R.id.ivPic);
            holder.ivVip = view.findViewById(R.id.ivVip);
            holder.lay = view.findViewById(R.id.lay);
            return holder;
        } else if (type == 21) {
            View view = LayoutInflater.from(context).inflate(R.layout.vip_topic_grid_item, null);
            ViewHolder holder = new ViewHolder(view);
            holder.title = view.findViewById(R.id.title);
            holder.tvTag1 = view.findViewById(R.id.tvTag1);
            holder.tvTag2 = view.findViewById(R.id.tvTag2);
            holder.tvGetTicket = view.findViewById(R.id.tvGetTicket);
            holder.ivPic = view.findViewById(R.id.ivPic);
            // The new params carry only this size and margin, not any positioning rules the XML
            // gave the cover. The title is capped at the same 100dp so that it lines up under the
            // image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(context, 100), ScreenUtil.dip2px(context, 134));
            params.rightMargin = ScreenUtil.dip2px(context, 8);
            holder.ivPic.setLayoutParams(params);
            holder.ivVip = view.findViewById(R.id.ivVip);
            holder.title.setMaxWidth(ScreenUtil.dip2px(context, 100));
            holder.lay = view.findViewById(R.id.lay);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.vip_topic_grid_item, null);
            ViewHolder holder = new ViewHolder(view);
            holder.title = view.findViewById(R.id.title);
            holder.tvTag1 = view.findViewById(R.id.tvTag1);
            holder.tvTag2 = view.findViewById(R.id.tvTag2);
            holder.tvGetTicket = view.findViewById(R.id.tvGetTicket);
            holder.ivPic = view.findViewById(R.id.ivPic);
            // Same layout as type 21, but the cover takes the screen-derived picWidth by picHeight
            // and the title is limited to picWidth.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picHeight);
            holder.ivPic.setLayoutParams(params);
            holder.ivVip = view.findViewById(R.id.ivVip);
            holder.title.setMaxWidth(picWidth);
            holder.lay = view.findViewById(R.id.lay);
            return holder;
        }
    }

    /**
     * The fields are filled by onCreateViewHolder, and which of them are non-null depends on the
     * type branch that built the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, tvTag1, tvTag2, tvGetTicket, tvAuthorDesc, tvDesc;
        ImageView ivPic;
        ImageView ivVip;
        View lay, bottom_line;
        ImageView rivAuthorPic;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItem returns null past the end of the list, and then nothing is bound, so the
        // recycled row keeps its previous content.
        VipMixWorksBean vipMixWorksBean = getItem(position);
        if (vipMixWorksBean != null) {
            if (type == 20) {
                // The description is preferred over the intro. If both are empty the view becomes
                // INVISIBLE rather than GONE, so the row keeps its height.
                if (!TextUtils.isEmpty(vipMixWorksBean.getDescription())) {
                    holder.tvDesc.setText(vipMixWorksBean.getDescription());
                    holder.tvDesc.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(vipMixWorksBean.getIntro())) {
                    holder.tvDesc.setText(vipMixWorksBean.getIntro());
                    holder.tvDesc.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDesc.setVisibility(View.INVISIBLE);
                }

                // When the item has no user, the author picture and name keep whatever state a
                // recycled row left them in.
                if (vipMixWorksBean.getUser() != null) {
                    if (!TextUtils.isEmpty(vipMixWorksBean.getUser().getHead())) {
                        GlideUtil.displayCircleImage(holder.rivAuthorPic, vipMixWorksBean.getUser().getHead());
                        holder.rivAuthorPic.setVisibility(View.VISIBLE);
                    } else {
                        holder.rivAuthorPic.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(vipMixWorksBean.getUser().getNickname())) {
                        holder.tvAuthorDesc.setVisibility(View.VISIBLE);
                        holder.tvAuthorDesc.setText(vipMixWorksBean.getUser().getNickname());
                    } else {
                        holder.tvAuthorDesc.setVisibility(View.GONE);
                    }
                }
                // Hides the divider under the final row only. With 4 items, position 3 hides it
                // and positions 0 to 2 show it.
                if (position == getItemCount() - 1) {
                    holder.bottom_line.setVisibility(View.GONE);
                } else {
                    holder.bottom_line.setVisibility(View.VISIBLE);
                }
                setNomalNovel(vipMixWorksBean, holder);
            } else if (type == 5) {
                setChatNovel(vipMixWorksBean, holder);
            } else {
                setGridNovel(vipMixWorksBean, holder);
            }
            // Runs after every branch so that the colours and alpha fit the current mode even on
            // recycled holders.
            changeDayModelBg(holder);
        }
    }

    /**
     * The cover is loaded only when non-empty, so an item without a cover can show a recycled
     * image. A click logs the event and opens the reader page with the item id.
     */
    private void setChatNovel(VipMixWorksBean vipMixWorksBean, ViewHolder holder) {
        holder.title.setText(vipMixWorksBean.getTitle());
        if (!TextUtils.isEmpty(vipMixWorksBean.getCover())) {
            GlideUtil.displayRoundImage(context, holder.ivPic, vipMixWorksBean.getCover(), 3, R.drawable.img_default_loading_l);
        }
        if (vipMixWorksBean.getMasterIcons() != null && vipMixWorksBean.getMasterIcons().size() > 0 && vipMixWorksBean.getMasterIcons().get(0) != null && !TextUtils.isEmpty(vipMixWorksBean.getMasterIcons().get(0).getUrl())) {
            holder.ivVip.setVisibility(View.VISIBLE);
            GlideUtil.displayRoundImage(context, holder.ivVip, vipMixWorksBean.getMasterIcons().get(0).getUrl(), 3, R.drawable.img_default_loading_l);
        } else {
            holder.ivVip.setVisibility(View.GONE);
        }
        holder.ivVip.setVisibility(View.GONE);
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addEvent(context, "VIP_CARD_CONTENT", eventBean);
                HashMap map = new HashMap();
                map.put("id", vipMixWorksBean.getId());
                // Read at click time rather than bind time, so the stored theme is picked up
                // without rebinding. A stored value is parsed from JSON before it goes into the
                // map.
                String val = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("themeType", WeMediaApplication.applicationContext, "");
                if (!TextUtils.isEmpty(val)) {
                    map.put("themeType", JSON.parse(val));
                }
                SimpleWeexActivity.startActivity(context, "vue/speakNovel/read/WWRead.js", map);
            }
        });
    }

    /**
     * Title, cover, tags and click target come from the same test, type 3 or object type 45. When
     * it holds, the cover is taken from image and the tags from tag_list; otherwise from cover and
     * getTags.
     */
    private void setNomalNovel(VipMixWorksBean vipMixWorksBean, ViewHolder holder) {
        holder.title.setText(vipMixWorksBean.getTitle());
        if (vipMixWorksBean.getIs_vip() == 1) {
            holder.ivVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivVip.setVisibility(View.GONE);
        }
        holder.ivVip.setVisibility(View.GONE);
        String cover = vipMixWorksBean.getCover();
        List<VipMixWorksBean.TagBean> tagBeans = null;
        if (type == 3 || vipMixWorksBean.getObject_type() == 45) {
            cover = vipMixWorksBean.getImage();
            if (!TextUtils.isEmpty(vipMixWorksBean.getTag_list())) {
                // Splits on single spaces and keeps at most the first two words. "a b c" gives
                // tags a and b, while " a" gives an empty first tag, which the check below hides,
                // and then a.
                String[] tags = vipMixWorksBean.getTag_list().split(" ");
                tagBeans = new ArrayList<>();
                if (tags.length > 0) {
                    VipMixWorksBean.TagBean tagBean = new VipMixWorksBean.TagBean();
                    tagBean.setName(tags[0]);
                    tagBeans.add(tagBean);
                }
                if (tags.length > 1) {
                    VipMixWorksBean.TagBean tagBean = new VipMixWorksBean.TagBean();
                    tagBean.setName(tags[1]);
                    tagBeans.add(tagBean);
                }
            }
        } else {
            tagBeans = vipMixWorksBean.getTags();
        }
        if (!TextUtils.isEmpty(cover)) {
            GlideUtil.displayRoundImage(context, holder.ivPic, cover, 3, R.drawable.img_default_loading_l);
        }
        // When tagBeans is null (an empty tag_list, or getTags returning null), both tag views
        // keep their recycled visibility and text.
        if (tagBeans != null) {
            if (tagBeans.size() > 0 && tagBeans.get(0) != null && !TextUtils.isEmpty(tagBeans.get(0).getName())) {
                holder.tvTag1.setVisibility(View.VISIBLE);
                holder.tvTag1.setText(tagBeans.get(0).getName());
            } else {
                holder.tvTag1.setVisibility(View.GONE);
            }
            if (tagBeans.size() > 1 && tagBeans.get(1) != null && !TextUtils.isEmpty(tagBeans.get(1).getName())) {
                holder.tvTag2.setText(tagBeans.get(1).getName());
                holder.tvTag2.setVisibility(View.VISIBLE);
            } else {
                holder.tvTag2.setVisibility(View.GONE);
            }
        }
        // Uses the same type and object type test as above, so a card opens the cartoon detail
        // exactly when its cover and tags came from the image and tag_list fields.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addEvent(context, "VIP_CARD_CONTENT", eventBean);
                if (type == 3 || vipMixWorksBean.getObject_type() == 45) {
                    CartoonServices.enterCartoonDes(context, String.valueOf(vipMixWorksBean.getId()));
                } else {
                    DfhomeNovelAdapter3.goToNovelDesActivity(context, String.valueOf(vipMixWorksBean.getId()), String.valueOf(vipMixWorksBean.getObject_type()), vipMixWorksBean.getTitle(), sexType, cardTitle);
                }
            }
        });
        // The tag text is read from the view when clicked, not from the bean, so it always matches
        // what the last bind displayed.
        holder.tvTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfhomeNovelAdapter3.goToTagActivity(context, holder.tvTag1.getText().toString(), "");
            }
        });
        holder.tvTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DfhomeNovelAdapter3.goToTagActivity(context, holder.tvTag2.getText().toString(), "");
            }
        });
    }

    /**
     * The button appears when the item offers tickets or has already been received. A received
     * item gets the grey style, and an unclaimed one gets colours for the current day or night
     * mode.
     */
    private void setGridNovel(VipMixWorksBean vipMixWorksBean, ViewHolder holder) {
        if (vipMixWorksBean.getVipReadTicket() > 0 || vipMixWorksBean.isVipReadTicketReceived()) {
            holder.tvGetTicket.setVisibility(View.VISIBLE);
            if (vipMixWorksBean.isVipReadTicketReceived()) {
                holder.tvGetTicket.setText("已领取");
                holder.tvGetTicket.setBackgroundResource(R.drawable.get_ticket_btn_bg_gray);
                holder.tvGetTicket.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.tvGetTicket.setText("领取");
                if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                    holder.tvGetTicket.setTextColor(Color.parseColor("#7f3037"));
                    holder.tvGetTicket.setBackgroundResource(R.drawable.get_ticket_btn_bg_night);
                } else {
                    holder.tvGetTicket.setTextColor(Color.parseColor("#ff6e70"));
                    holder.tvGetTicket.setBackgroundResource(R.drawable.get_ticket_btn_bg);
                }
            }
        } else {
            holder.tvGetTicket.setVisibility(View.GONE);
        }
        // Set even while the button is hidden. A click does nothing once the ticket is received,
        // and it sends a logged-out user to login instead of requesting.
        holder.tvGetTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vipMixWorksBean.isVipReadTicketReceived()) {
                    if (AccountService.getInstance().isLogin()) {
                        getTicket(vipMixWorksBean);
                    } else {
                        AccountService.getInstance().jumpToLogin();
                    }
                }
            }
        });
        // Grid cells share the title, cover, tag and click binding of the normal row.
        setNomalNovel(vipMixWorksBean, holder);
    }

    /**
     * Caching is turned off so every tap sends a fresh request. The cast requires the adapter to
     * have been built with an Activity context, or this throws ClassCastException.
     */
    private void getTicket(VipMixWorksBean vipMixWorksBean) {
        ApiClient.getInstance().setUseCache(false).getService()
                .getVipTicket(vipMixWorksBean.getId(), vipMixWorksBean.getObject_type())
                .compose(RxJavaHelper.<GetVipTicketGsonBean>observeOnMainThread((Activity) context))
                .subscribe(new BaseSubscriber<GetVipTicketGsonBean>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toast.makeText(context, "领取失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(GetVipTicketGsonBean getVipTicketGsonBean) {
                        super.onNext(getVipTicketGsonBean);
                        if (getVipTicketGsonBean != null) {
                            // On success the flag is set on the bean held in the list itself, so
                            // the redraw, and any later rebind, shows the received style.
                            if (getVipTicketGsonBean.getData() != null && getVipTicketGsonBean.getData().isStatus()) {
                                Toast.makeText(context, "领取成功", Toast.LENGTH_LONG).show();
                                vipMixWorksBean.setVipReadTicketReceived(true);
                                notifyDataSetChanged();
                            } else if (!TextUtils.isEmpty(getVipTicketGsonBean.getUser_msg())) {
                                Toast.makeText(context, getVipTicketGsonBean.getUser_msg(), Toast.LENGTH_LONG).show();
                                if (getVipTicketGsonBean.getStatus() == 30805) {
                                    vipMixWorksBean.setVipReadTicketReceived(true);
                                    notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(context, "领取失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "领取失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * A null list is treated as empty.
     */
    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }


    /**
     * The global flag is read at bind time, so switching mode only shows up once rows are rebound.
     */
    private void changeDayModelBg(ViewHolder holder) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg(holder);
        } else {
            dayBg(holder);
        }
    }

    /**
     * Alpha is reset to 1.0 because recycled holders may still carry the 0.8 set by darkBg.
     */
    private void dayBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_22));
        holder.ivPic.setAlpha(1.0f);
        holder.ivVip.setAlpha(1.0f);
    }

    private void darkBg(ViewHolder holder) {
        holder.lay.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        holder.title.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        holder.ivPic.setAlpha(0.8f);
        holder.ivVip.setAlpha(0.8f);
    }

}
