/*
 * Builds each row by appending every message part's text to one TextView, in order. It collects a
 * link for each part that has a uid, then applies all the links at once with LinkBuilder. Each
 * link takes its part's text, is coloured from the part's day colour and opens that uid's user
 * page on click.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brabedex.doufu.bean.SpeakerWallBean;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Past messages of the speaker wall: each row is a TextView (the item layout's root) showing the message's parts
 * one after the other, as the wall shows the current message; a part naming a user links to that user's page.
 */
public class itemSpeakerAdapter extends ArrayAdapter<SpeakerWallBean.CurrentInfoBean> {

    private final int resource;

    public itemSpeakerAdapter(Context context, int resource, List<SpeakerWallBean.CurrentInfoBean> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the item layout's root, or the recycled view, to be a TextView.
        TextView textView = (TextView) (convertView != null
                ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        // Cleared first because append adds to whatever text a recycled row still holds.
        textView.setText("");
        SpeakerWallBean.CurrentInfoBean bean = getItem(position);
        // A null item or message list leaves the row empty.
        if (bean == null || bean.getMsg() == null) {
            return textView;
        }
        List<Link> links = new ArrayList<>();
        for (SpeakerWallBean.CurrentInfoBean.MsgBean part : bean.getMsg()) {
            textView.append(part.getSplit_text());
            if (part.getUid() != null) {
                links.add(userLink(part));
            }
        }
        if (!links.isEmpty()) {
            // LinkBuilder runs only when at least one part named a user.
            LinkBuilder.on(textView).addLinks(links).build();
        }
        return textView;
    }

    private Link userLink(final SpeakerWallBean.CurrentInfoBean.MsgBean part) {
        // The link is defined by the part's text, so it is found by that text in the finished row
        // rather than by position.
        Link link = new Link(part.getSplit_text());
        link.setUnderlined(false);
        // The day colour is expected as hex digits without "#". Color.parseColor throws
        // IllegalArgumentException if the result is not a valid colour.
        link.setTextColor(Color.parseColor("#" + part.getDay_color()));
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                // Captures the part, so each link opens the user of its own part.
                UserDetailActivity.Companion.startActivity(getContext(), part.getUid());
            }
        });
        return link;
    }
}
