/*
 * Adds item clicks to a RecyclerView by setting one shared View.OnClickListener on each child as
 * it attaches. addTo keeps at most one helper per RecyclerView in a weak map, so repeated calls
 * return the same helper; setOnItemClickListener swaps the listener and updates children already
 * on screen.
 */
package com.brabedex.doufu.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 给 RecyclerView 的每一项加点击事件：ItemClickSupport.addTo(recyclerView).setOnItemClickListener(...)
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    /**
     * Weak keys let a discarded RecyclerView and its helper be collected together.
     */
    private static final Map<RecyclerView, ItemClickSupport> supports = new WeakHashMap<>();

    /** 弱引用：映射表的值不能强引用它的键 */
    private final WeakReference<RecyclerView> recyclerViewRef;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the RecyclerView has already been collected, the click does nothing.
            RecyclerView recyclerView = recyclerViewRef.get();
            if (onItemClickListener != null && recyclerView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The position comes from the adapter, so it reflects the current data rather than
                // where the view sits on screen.
                onItemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // The shared listener is attached only once one is set; views that attach
                    // while it is null keep whatever click listener they had.
                    if (onItemClickListener != null) {
                        view.setOnClickListener(onClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = supports.get(view);
        if (support == null) {
            support = new ItemClickSupport(view);
            supports.put(view, support);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        RecyclerView recyclerView = recyclerViewRef.get();
        // Children that attach later get the listener through attachListener; this loop covers
        // those already shown, and passing null clears it from them.
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(listener == null ? null : onClickListener);
        }
        return this;
    }
}
