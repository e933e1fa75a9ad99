// Plain stand-in for Umeng's OPPO push channel org.android.agoo.oppo.OppoRegister (com.umeng.umsdk:oppo-push, not
// served here): no OPPO push channel is registered.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
