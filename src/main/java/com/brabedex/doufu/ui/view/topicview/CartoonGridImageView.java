/*
 * Renders a titled section of comics as a three-column grid with a "more" link, taking the title,
 * items and more URL from a CartoonListBean. The model constructor inflates the layout, binds the
 * views and applies day or night colours. It then hands the item list to a CartoonGridAdapter
 * inside a RecyclerView. Tapping the more link opens either a Weex page or
 * CartoonServices.clickMore, chosen from the URL at the moment of the tap. Colour switching reads
 * the night-mode flag on the application instance.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.cartoon.CartoonBeanListView;
import com.brabedex.doufu.bean.cartoon.CartoonListBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.topicview.adapter.CartoonGridAdapter;

import java.util.List;

public class CartoonGridImageView extends LinearLayout{
    private CartoonGridAdapter contentAdapter;

    private List<CartoonBeanListView> list;
    private Context context;


    private View root_layout;
    private RecyclerView listView;
    private TextView tvTitle;
    private View linearLayout0;
    private LinearLayout llMore;

    /**
     * Assigned after the click listener is attached, but the listener reads the field only when
     * tapped, so it sees the model's URL.
     */
    private String moreUrl;

    public CartoonGridImageView(Context context) {
        super(context);
    }

    public CartoonGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CartoonGridImageView(Context context, final CartoonListBean model) {
        this(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.cartoon_grid_view, null);
        // context is stored here because dayBg and darkBg read it when changeDayModelBg runs a few
        // lines below.
        this.context = context;

        linearLayout0 = contentView.findViewById(R.id.home_dfnovel_layout0);
        root_layout = contentView.findViewById(R.id.root_layout);
        tvTitle = contentView.findViewById(com.welrara.douhua.R.id.tvTitle);
        listView = contentView.findViewById(R.id.listView);
        llMore = contentView.findViewById(R.id.llMore);
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null URL falls through to clickMore along with the section title; only URLs
                // containing "/weex/" go to SimpleWeexActivity.
                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, moreUrl);
                } else {
                    CartoonServices.clickMore(context, moreUrl, model.getTitle());
                }
            }
        });
        tvTitle.setText(model.getTitle());
        changeDayModelBg();
        // Within this constructor, list and contentAdapter have not been set yet, so no clearing
        // happens and the adapter is created fresh rather than refreshed.
        if (list != null) {
            list.clear();
        }
        moreUrl = model.getMoreUrl();
        list = model.getList();
        if (contentAdapter != null) {
            contentAdapter.refrush(list);
        } else {
            contentAdapter = new CartoonGridAdapter(getContext(), list);
            // Three items per row, with setScrollEnabled(false) applied to the layout manager
            // before it is attached.
            MeasuredGridLayoutManager linearLayoutManager = new MeasuredGridLayoutManager(getContext(), 3);
            linearLayoutManager.setScrollEnabled(false);

            listView.setLayoutManager(linearLayoutManager);
            listView.setAdapter(contentAdapter);
        }

        addView(contentView);
    }

    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }

    }

    /**
     * Day colours use a light list-item background outside, a white panel and the primary text
     * colour for the title; darkBg swaps all three for dark resources.
     */
    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
    }

    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
    }
}
