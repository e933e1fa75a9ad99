/*
 * Re-colours an activity's views when its theme changes: the Builder records, per view id, a theme
 * attribute and what it controls, and create hands that list to a Colorful. setTheme applies the
 * theme to the activity and then resolves each recorded attribute in it, setting a background,
 * text colour or image on the matching view. Views that are missing and attributes the theme does
 * not define are skipped, so one Colorful can serve themes that define only some of the
 * attributes.
 */
package com.brabedex.doufu.ui.view.colorful;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Day/night switch of an activity's views: each registered view takes its background, text colour or image from
 * an attribute, resolved in the theme set by setTheme.
 */
public class Colorful {

    private static final int BACKGROUND_COLOR = 0;
    private static final int BACKGROUND_DRAWABLE = 1;
    private static final int TEXT_COLOR = 2;
    private static final int IMAGE_RESOURCE = 3;

    /**
     * One recorded binding: the view to look up, the theme attribute to resolve and which of the
     * four kinds to apply.
     */
    private static class ViewSetter {
        final int viewId;
        final int attrId;
        final int kind;

        ViewSetter(int viewId, int attrId, int kind) {
            this.viewId = viewId;
            this.attrId = attrId;
            this.kind = kind;
        }
    }

    private final Activity activity;
    private final List<ViewSetter> setters;

    private Colorful(Builder builder) {
        this.activity = builder.activity;
        // The builder's list itself is kept, so bindings added to the Builder after create also
        // take effect on the next setTheme.
        this.setters = builder.setters;
    }

    public void setTheme(int themeId) {
        activity.setTheme(themeId);
        Resources.Theme theme = activity.getTheme();
        TypedValue value = new TypedValue();
        for (ViewSetter setter : setters) {
            View view = activity.findViewById(setter.viewId);
            // resolveAttribute follows references because of the true flag, so value ends as
            // either a colour literal or a resource id.
            if (view == null || !theme.resolveAttribute(setter.attrId, value, true)) {
                continue;
            }
            // A colour literal carries its ARGB value in value.data; anything else, such as a
            // drawable or colour state list, is applied through value.resourceId.
            boolean isColor = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
            switch (setter.kind) {
                case BACKGROUND_COLOR:
                // Both background kinds take the same path, chosen by the resolved value's type
                // rather than by which builder method recorded them.
                case BACKGROUND_DRAWABLE:
                    if (isColor) {
                        view.setBackgroundColor(value.data);
                    } else {
                        view.setBackgroundResource(value.resourceId);
                    }
                    break;
                case TEXT_COLOR:
                    // A binding whose view is not a TextView is ignored rather than cast.
                    if (view instanceof TextView) {
                        if (isColor) {
                            ((TextView) view).setTextColor(value.data);
                        } else {
                            ((TextView) view).setTextColor(activity.getResources().getColorStateList(value.resourceId));
                        }
                    }
                    break;
                case IMAGE_RESOURCE:
                    if (view instanceof ImageView) {
                        // A colour given for an image is shown as a ColorDrawable filling the
                        // image.
                        if (isColor) {
                            ((ImageView) view).setImageDrawable(new android.graphics.drawable.ColorDrawable(value.data));
                        } else {
                            ((ImageView) view).setImageResource(value.resourceId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<ViewSetter> setters = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder backgroundColor(int viewId, int attrId) {
            setters.add(new ViewSetter(viewId, attrId, BACKGROUND_COLOR));
            return this;
        }

        public Builder backgroundDrawable(int viewId, int attrId) {
            setters.add(new ViewSetter(viewId, attrId, BACKGROUND_DRAWABLE));
            return this;
        }

        public Builder textColor(int viewId, int attrId) {
            setters.add(new ViewSetter(viewId, attrId, TEXT_COLOR));
            return this;
        }

        public Builder imagResourc(int viewId, int attrId) {
            setters.add(new ViewSetter(viewId, attrId, IMAGE_RESOURCE));
            return this;
        }

        public Colorful create() {
            return new Colorful(this);
        }
    }
}
