/*
 * Binds saved novel drafts to RecyclerView rows, each showing a short preview of the text, its
 * character count, the save time and an optional status label. Tapping a row opens
 * NovelEditHistoryDetailActivity for that draft. Rows get their model through getItem, which
 * returns null instead of throwing, and such rows are left unbound.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.NovelEditModel;
import com.brabedex.doufu.ui.activity.NovelEditHistoryDetailActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TimeDateFunction;

import java.util.List;

public class NovelEditHistoryAdapter extends RecyclerView.Adapter<NovelEditHistoryAdapter.Holder> {
    List<NovelEditModel> list;

    public NovelEditHistoryAdapter(List<NovelEditModel> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_novel_edit_history, null);
        Holder holder = new Holder(view);
        holder.tvContent = (TextView) view.findViewById(com.welrara.douhua.R.id.tvContent);
        holder.tvTime = (TextView) view.findViewById(com.welrara.douhua.R.id.tvTime);
        holder.tvCount = (TextView) view.findViewById(com.welrara.douhua.R.id.tvCount);
        holder.tvState = (TextView) view.findViewById(com.welrara.douhua.R.id.tvState);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int strlen = 0;
        final NovelEditModel model = getItem(position);
        if (model == null) {
            return;
        }
        String content;
        if (!TextUtils.isEmpty(model.getContent())) {
            holder.tvContent.setText(model.getContent());
            // The count is taken from the untrimmed content, so it includes the spaces and line
            // breaks that the preview strips out.
            strlen = DiaobaoUtil.getStringSizeNoNull(model.getContent());
            // The text is trimmed, then every ideographic space (U+3000) and every newline is
            // removed before the preview is cut.
            content = model.getContent().trim().replace("\u3000", "").replace("\u3000", "")
                    .replace("\n", "").replace("\n", "");
            // 只显示最后10个字符
            if (content.length() > 10) {
                // Keeps the tail, so a cleaned text "abcdefghijklmn" of 14 characters becomes
                // "efghijklmn".
                holder.tvContent.setText(content.substring(content.length() - 10));
            } else {
                holder.tvContent.setText(content);
            }
        } else {
            holder.tvContent.setText("");
        }
        holder.tvCount.setText(strlen + "字");

        if (model.getCreated_at() > 0) {
            // created_at is in seconds. Multiplying by 1000L gives milliseconds in long
            // arithmetic, since 1,000,000,000 seconds times 1000 would go past the int range.
            holder.tvTime.setText("保存时间：" + TimeDateFunction.toDateTime(model.getCreated_at() * 1000L));
        } else {
            // A time of zero or less shows a fixed all-zero placeholder instead of a date.
            holder.tvTime.setText("保存时间：0000-00-00 00:00:00");
        }
        // 草稿箱根据状态显示
        if (!"4".equals(String.valueOf(model.getDraft_status()))
                && !"6".equals(String.valueOf(model.getDraft_status()))
                && !"7".equals(String.valueOf(model.getDraft_status()))
                && !"8".equals(String.valueOf(model.getDraft_status()))) {
            // The status label shows only for draft_status 4, 6, 7 or 8, and any other value hides
            // it. Comparing String.valueOf results works whatever type getDraft_status returns.
            holder.tvState.setVisibility(View.GONE);
        } else {
            holder.tvState.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(view.getContext(), NovelEditHistoryDetailActivity.class);
                // The whole model goes in as an extra, so NovelEditModel must be Serializable or
                // Parcelable for putExtra to take it. The detail screen reads it under this key.
                intent.putExtra("intent_key_novel_detail", model);
                view.getContext().startActivity(intent);
            }
        });
    }

    private NovelEditModel getItem(int position) {
        // Returns null for a null list or a position at or past the end, and onBindViewHolder then
        // leaves the row as it is.
        if (list == null || list.size() <= position) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }


    public class Holder extends RecyclerView.ViewHolder {

        private TextView tvContent;

        private TextView tvTime;

        private TextView tvState;

        private TextView tvCount;

        /**
         * Holds the same view as the base class's itemView and is set in the constructor.
         */
        private View itemView;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
