// Plain stand-in for Umeng's vivo push channel org.android.agoo.vivo.VivoRegister (com.umeng.umsdk:vivo-push, not
// served here): no vivo push channel is registered.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
