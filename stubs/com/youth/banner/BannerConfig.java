// Stand-in for youth banner 1.4's com.youth.banner.BannerConfig (com.youth.banner:banner 1.4.x, not served here): the indicator gravity.
package com.youth.banner;

import android.view.Gravity;

public class BannerConfig {

    public static final int CENTER = Gravity.CENTER_HORIZONTAL;
}
