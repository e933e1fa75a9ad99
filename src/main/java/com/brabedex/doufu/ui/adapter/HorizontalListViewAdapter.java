/*
 * Feeds a horizontal row of flower-ranking avatars from a list of SweepFlowerBean entries, using
 * one of three cell layouts picked by the constructor's type. getCount caps the row at four or
 * five entries for the two CP layouts. getView inflates the matching layout, binds the avatar,
 * medal and count through a ViewHolder, and attaches a per-cell click listener. Avatars at
 * positions 0 to 4 load through Picasso; later ones are fetched on a new thread and posted back
 * through the adapter's Handler, and setFlowerInfo refills the list in place before asking the
 * view to redraw.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.view.ImageUtil;
import com.brabedex.doufu.ui.view.RoundImageView;
import com.brabedex.doufu.util.DiaobaoUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CP_LIST = 1;
    public static final int TYPE_CP_DES = 2;
    /**
     * Read only by the handler's what == 1 branch; getView posts runnables to the handler instead
     * of sending messages, so avatar loads never reach that branch.
     */
    private Bitmap bitmap;
    private Handler handler;
    private RoundImageView imageView;
    private List<SweepFlowerBean> flowerInfo;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so getView marks every cell unselected unless this changes.
     */
    private int selectIndex = -1;
    /**
     * Defaults to TYPE_NORMAL with the count text shown for the two constructors that take no
     * type.
     */
    private int type = 0;
    private boolean is_text_show = true;

    public HorizontalListViewAdapter(Context context) {
        mContext = context;
        // The adapter owns this empty list, so setFlowerInfo can fill it later.
        flowerInfo = new ArrayList<SweepFlowerBean>();
        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // adapter must be created on the UI thread for posted view updates to be legal.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    imageView.setImageBitmap(bitmap);
                }
                super.handleMessage(msg);
            }
        };
    }

    public HorizontalListViewAdapter(Context context, List<SweepFlowerBean> list) {
        mContext = context;
        // Keeps the caller's list reference, so setFlowerInfo's clear and addAll change that same
        // list.
        flowerInfo = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    imageView.setImageBitmap(bitmap);
                }
                super.handleMessage(msg);
            }
        };
    }

    public HorizontalListViewAdapter(Context context, List<SweepFlowerBean> list, int type, boolean is_text_show) {
        mContext = context;
        flowerInfo = list;
        this.type = type;
        this.is_text_show = is_text_show;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    imageView.setImageBitmap(bitmap);
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public int getCount() {
        // A null list or a type outside the three constants yields 0; for example seven entries
        // with TYPE_CP_LIST give 4, with TYPE_CP_DES give 5.
        int count = 0;
        if (flowerInfo != null) {
            switch (type) {
                case TYPE_NORMAL:
                    count = flowerInfo.size();
                    break;
                case TYPE_CP_LIST:
                    if (flowerInfo.size() > 4) {
                        count = 4;
                    } else {
                        count = flowerInfo.size();
                    }
                    break;
                case TYPE_CP_DES:
                    if (flowerInfo.size() > 5) {
                        count = 5;
                    } else {
                        count = flowerInfo.size();
                    }
                    break;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        private RoundImageView icon,medalImg;
        private TextView count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder finalHolder;
        if (convertView == null) {
            finalHolder = new ViewHolder();
            switch (type) {
                case TYPE_NORMAL:
                    convertView = mInflater.inflate(R.layout.flower_rank, null);
                    break;
                case TYPE_CP_LIST:
                    convertView = mInflater.inflate(R.layout.flower_rank_cp_list, null);
                    break;
                case TYPE_CP_DES:
                    convertView = mInflater.inflate(R.layout.flower_rank_cp_des, null);
                    break;
            }

            finalHolder.icon = (RoundImageView) convertView
                    .findViewById(R.id.flower_icon);
            finalHolder.count = (TextView) convertView.findViewById(R.id.flower_count);
            finalHolder.medalImg = (RoundImageView) convertView.findViewById(R.id.flower_icon_medal);
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) convertView.getTag();
        }

        // Recycled views carry their old selected state, so it is reset on every bind.
        if (position == selectIndex) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }
        // The CP layouts never exceed five cells, so only TYPE_NORMAL rows reach the
        // background-thread branch, from position 5 onward.
        if (position < 5) {
            Picasso.with(mContext)
                    .load(flowerInfo.get(position).getUser().getIcon())
                    .into(finalHolder.icon);
        } else {
            new Thread() {
                public void run() {
                    try {
                        final Bitmap icon = ImageUtil.getImage(flowerInfo.get(position).getUser().getIcon());
                        // The image is decoded off the UI thread, and the view is updated on the
                        // handler's thread.
                        handler.post(() -> finalHolder.icon.setImageBitmap(icon));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        DiaobaoUtil.setMedalImgView(flowerInfo.get(position).getUser().getMedal(), finalHolder.medalImg);
        // Hides the count when num is null or empty.
        if (flowerInfo.get(position).getNum() != null
                && !"".equals(flowerInfo.get(position).getNum())) {
            finalHolder.count.setVisibility(View.VISIBLE);
            finalHolder.count.setText(flowerInfo.get(position).getNum());
        } else {
            finalHolder.count.setVisibility(View.GONE);
        }
        // This check runs after the one above and overrides it: when is_text_show is true, the
        // count is shown even for an empty num, and when it is false, the count is hidden
        // regardless.
        if (is_text_show) {
            finalHolder.count.setVisibility(View.VISIBLE);
            finalHolder.count.setText(flowerInfo.get(position).getNum());
        } else
            finalHolder.count.setVisibility(View.GONE);
        // The listener is set again on every bind so that it captures this cell's current position
        // rather than the position of a recycled view.
        setOnClick(convertView, position);
        return convertView;
    }

    private void setOnClick(View flowerView, final int position) {
        flowerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id;
                SweepFlowerBean info = flowerInfo.get(position);
                user_id = info.getUid();
                // Falls back to the nested user's id when the entry has no uid of its own.
                if (user_id == null)
                    user_id = info.getUser().getUserId();
                // Tapping the signed-in account's own entry opens nothing.
                if (!user_id.equals(AccountService.getInstance().getUserUid())) {
                    UserDetailActivity.Companion.startActivity(mContext, user_id);
                }
            }
        });
    }

    public void setFlowerInfo(List<SweepFlowerBean> list) {
        // With a null list nothing is copied, but the view is still told to refresh.
        if (flowerInfo != null) {
            flowerInfo.clear();
            flowerInfo.addAll(list);
        }
        notifyDataSetChanged();
    }
}
