// Plain stand-in for Umeng push's com.umeng.message.UmengMessageService (com.umeng.umsdk:push; the served 6.0.1 lacks members the code calls and is not on the classpath). No push service is reached here: registration, alias and tag calls report failure through their callbacks and nothing is ever pushed.
// The app's push service extends it; as nothing is pushed, it is never started here.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
