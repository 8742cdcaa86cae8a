/*
 * Wraps the application's base Context in ReceiverInterceptingContextWrapper, so receiver
 * registrations made through that context get logged.
 */
package com.norriro;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    /**
     * 用 ReceiverInterceptingContextWrapper 包装基础 Context，记录广播接收器的注册
     *
     * @param base
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(new ReceiverInterceptingContextWrapper(base));
    }

}
