// Stand-in for github.chenupt.dragtoplayout.AttachUtil (com.github.chenupt.android:dragtoplayout, not served here).
package github.chenupt.dragtoplayout;

import android.view.View;
import android.widget.AbsListView;

public class AttachUtil {

    /** True when the list is scrolled to its very top: no items, or the first item shown with its top at the list's top. */
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        View firstChild = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && firstChild.getTop() >= listView.getPaddingTop();
    }
}
