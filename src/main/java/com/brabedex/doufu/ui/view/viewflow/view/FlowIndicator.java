/*
 * Callback contract a flow indicator implements to follow a HomeViewFlow's view switches and
 * scroll offsets.
 */
package com.brabedex.doufu.ui.view.viewflow.view;

public interface FlowIndicator extends HomeViewFlow.ViewSwitchListener
{
    void setViewFlow(HomeViewFlow circleFlow);
    void onScrolled(int h, int v, int oldh, int oldV);
}
