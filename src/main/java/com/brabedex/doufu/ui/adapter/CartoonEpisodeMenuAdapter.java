/*
 * Lists the sections of one cartoon in a RecyclerView, in forward or reverse order, and marks the
 * current section and locked sections. Each holder turns its adapter position into a 1-based
 * section number stored in mPosition, which both the binding and the click handler use. Tapping a
 * row with origin "1" needs a login and then opens the section URL in BrowseActivity. For any
 * other origin, tapping hands the bean and section number to CartoonServices. The helper getters
 * replace a null bean or field with an empty list, an empty detail or "" so callers need no null
 * checks.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cartoon.CartoonDetail;
import com.brabedex.doufu.bean.cartoon.CartoonSectionInfo;
import com.brabedex.doufu.bean.cartoon.WholeCartoonDetaisBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.BrowseActivity;

import java.util.ArrayList;
import java.util.List;

public class CartoonEpisodeMenuAdapter extends RecyclerView.Adapter<CartoonEpisodeMenuAdapter.CartoonEpisodeItemViewHolder> {

    //当前选中章节position
    private int currentPos = -1;
    //标识正序 true 、倒序false
    public boolean orderSec = true;

    WholeCartoonDetaisBean bean;
    Context mContext;


    public CartoonEpisodeMenuAdapter(Context context,WholeCartoonDetaisBean bean) {
        this.bean = bean;
        this.mContext = context;
    }

    private String getChapterId(){
        if (bean != null && bean.getDetail() != null){
            return bean.getDetail().getId();
        }
        return "";
    }


    private List<CartoonSectionInfo> getDataList() {
        if (bean != null && bean.getSection_info() != null){
            return bean.getSection_info();
        }

        // A fresh empty list on each call keeps getItemCount and the holders from dereferencing
        // null.
        return new ArrayList<>();
    }

    private CartoonDetail getDetail() {
        if (bean != null && bean.getDetail() != null){
            return bean.getDetail();
        }

        // A default CartoonDetail lets onClick call getOrigin without checking for a missing
        // detail.
        return new CartoonDetail();
    }

    @Override
    public CartoonEpisodeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView=LayoutInflater.from(mContext).inflate(R.layout.item_section_cartoon,parent,false);
        CartoonEpisodeItemViewHolder holder=new CartoonEpisodeItemViewHolder(newView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CartoonEpisodeItemViewHolder holder, int position) {
        holder.setViewHolderChildViewContent(position);
    }

    @Override
    public int getItemCount() {
        // getDataList never returns null, so a missing section list is counted as 0 through the
        // empty list.
        if (getDataList() != null){
            return getDataList().size();
        }
        return 0;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        // Rebinds every row so the old and new current sections both update their title colour.
        notifyDataSetChanged();
    }


    class CartoonEpisodeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout itemLayout;
        TextView titleTextView;
        TextView scanCountTextView;
        ImageView ivLock;
        /**
         * 1-based section number for this row, kept so onClick uses the same mapping as the
         * binding.
         */
        int mPosition;

        public CartoonEpisodeItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout_id);
            ivLock = (ImageView) itemView.findViewById(R.id.ivLock);
            titleTextView = (TextView) itemView.findViewById(R.id.item_section_novel_title);
            scanCountTextView = (TextView) itemView.findViewById(R.id.item_section_scan_count);
        }

        //外部调用
        public void setViewHolderChildViewContent(int i) {
            // Forward order gives i+1. Reverse gives size-i, so with 5 sections position 0 shows
            // section 5 (index 4) and position 4 shows section 1.
            if (orderSec) {
                mPosition = i + 1;
            } else {
                mPosition = getDataList().size() - i;
            }
            itemLayout.setOnClickListener(this);
            CartoonSectionInfo sectionInfo = getDataList().get(mPosition - 1);
            // A null section returns before any view is set, so the row keeps the content from its
            // previous binding.
            if (null == sectionInfo) {
                return;
            } else {
                titleTextView.setText(sectionInfo.getTitle());
                String price = sectionInfo.getPrice();
                // A price of "0" means free and hides the lock. Any other price shows a lock icon,
                // chosen by whether payment is still needed.
                if ("0".equals(price)) {
                    ivLock.setVisibility(View.GONE);
                } else {
                    ivLock.setVisibility(View.VISIBLE);
                    if (sectionInfo.isNeed_pay()) {
                        ivLock.setImageResource(R.drawable.img_chapter_locked_xhdpi);
                    } else {
                        ivLock.setImageResource(R.drawable.img_chapter_locked_op);
                    }
                }
                // Compares the 1-based section number, so currentPos must use the same numbering.
                if (currentPos == mPosition) {
                    titleTextView.setTextColor(Color.parseColor("#bebebe"));
                } else {
                    titleTextView.setTextColor(Color.parseColor("#666666"));
                }
                scanCountTextView.setText("浏览:" + sectionInfo.getRead_times());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout_id:
                    if (bean == null) {
                        return;
                    }
                    // Origin "1" sends logged-in users to BrowseActivity with the section URL,
                    // title and the bean's JS_URL, and sends others to login.
                    if ("1".equals(getDetail().getOrigin())) {
                        if (AccountService.getInstance().isLogin()) {
                            // Bounds check on the 1-based number, so the section must still exist
                            // at tap time.
                            if (getDataList() != null && getDataList().size() > mPosition - 1) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, BrowseActivity.class);
                                intent.putExtra("URL", getDataList().get(mPosition - 1).getChapter_url());
                                intent.putExtra("title", getDataList().get(mPosition - 1).getTitle());
                                intent.putExtra("JS_URL", bean.getJs_url());
                                mContext.startActivity(intent);
                            }
                        } else {
                            AccountService.getInstance().jumpToLogin();
                        }
                    } else {
                        // Other origins pass the 1-based mPosition, not the adapter position.
                        CartoonServices.enterCartoonScanNewActivity(mContext, bean, mPosition);
                    }
                    break;
            }
        }
    }

}
