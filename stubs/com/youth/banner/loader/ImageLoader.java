// Stand-in for youth banner 1.4's com.youth.banner.loader.ImageLoader (com.youth.banner:banner 1.4.x, not served here):
// the app loads each banner image into the ImageView the Banner gives it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
