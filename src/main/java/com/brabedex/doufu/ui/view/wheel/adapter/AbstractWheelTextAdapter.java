/*
 * Builds text items for a wheel. getItem checks the index against getItemsCount, makes a view when
 * none is passed in for reuse, finds the TextView inside it and fills it with the subclass's
 * getItemText. itemResourceId decides which view is made: a plain TextView for
 * TEXT_VIEW_ITEM_RESOURCE, nothing for NO_RESOURCE, otherwise an inflated layout.
 * itemTextResourceId decides which TextView in that view is filled. Observers are kept in a list
 * created on first registration, and nothing in this class notifies them.
 */
package com.brabedex.doufu.ui.view.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts: subclasses give the texts, the items are TextViews (or a layout holding one).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** item resource meaning "a plain TextView made in code" */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    /**
     * Id of the TextView inside an inflated item layout. NO_RESOURCE means the item view itself
     * must be the TextView.
     */
    protected int itemTextResourceId;

    private List<DataSetObserver> dataSetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
        itemTextResourceId = NO_RESOURCE;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index out of range gives null instead of a view, so callers must handle a missing
        // item.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // Only plain TextViews made in code get the default look. Inflated layouts keep the
            // look set in their layout file.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(DEFAULT_TEXT_SIZE);
        view.setLines(1);
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    protected TextView getTextView(View view, int textResource) {
        // With NO_RESOURCE, a TextView item is used itself and any other view gives null, so
        // getItem leaves that item unfilled.
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != NO_RESOURCE) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    protected View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                // getItem then returns null for the item, because getTextView finds no TextView in
                // a null view.
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                // attachToRoot is false, so the caller adds the view. The parent is passed only so
                // the layout's params are resolved.
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers == null) {
            dataSetObservers = new ArrayList<>();
        }
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers != null) {
            dataSetObservers.remove(observer);
        }
    }
}
