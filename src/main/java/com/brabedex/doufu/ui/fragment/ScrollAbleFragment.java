/*
 * Abstract base fragment also acting as a ScrollableHelper scrollable container.
 */
package com.brabedex.doufu.ui.fragment;

import com.brabedex.doufu.ui.view.ScrollableHelper;

public abstract class ScrollAbleFragment extends DiaobaoBaseFragment implements ScrollableHelper.ScrollableContainer{

}
