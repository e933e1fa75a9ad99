/*
 * A holder for a row's more-icon image and its list position.
 */
package com.brabedex.doufu.ui.viewholder;

import android.widget.ImageView;

public class BaseHolderView{
  public ImageView more;
  public int position;
}
