/*
 * A single string marker saying a RecyclerView adapter's data source must be replaced.
 */
package com.brabedex.doufu.constant;

public class RecycleViewLoadType {

    /**
     * 由于数据错误需要更新RecycleAdapter的数据源
     **/
    public static final String recycleNeedChangeData = "RECYCLENEEDCHANGEDATA";
}
