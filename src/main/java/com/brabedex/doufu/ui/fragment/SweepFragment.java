package com.brabedex.doufu.ui.fragment;

/**
 * 列表类页面（排行、福利、订阅 CP）的基类
 */
public class SweepFragment extends DiaobaoBaseFragment {
}
