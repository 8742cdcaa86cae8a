/*
 * Logs every broadcast receiver registration and each action in its filter, then passes the call
 * unchanged to the wrapped context and returns that context's result.
 */
package com.norriro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

public class ReceiverInterceptingContextWrapper extends ContextWrapper {
    public static final String TAG = "receiver_interceptor";

    /**
     * Registration and getBaseContext call this stored context directly; super(base) stores the
     * same object for every other call.
     */
    public final Context base;

    public ReceiverInterceptingContextWrapper(Context base) {
        super(base);
        this.base = base;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Log.d(TAG, "Registering" + receiver + " receiver with filter: " + filter);
        // Starts at action 0; the log shows one "action:" line per action, then "printFilter:
        // END".
        printFilter(0, filter);
        return base.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        Log.d(TAG, "Registering--" + receiver + " receiver with filter: " + filter);
        printFilter(0, filter);
        return base.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    // 逐个打印 action，越界抛出异常时结束
    public final void printFilter(int index, IntentFilter filter) {
        // Each action adds one recursion level. Only the exception that getAction throws past the
        // last index stops it, and a null filter logs END at once.
        try {
            Log.d(TAG, "action: " + filter.getAction(index));
            printFilter(index + 1, filter);
        } catch (Exception e) {
            Log.d(TAG, "printFilter: END");
        }
    }

    @Override
    public Context getBaseContext() {
        // Returns the same object that super(base) received, so callers get the original context
        // rather than this wrapper.
        return base;
    }
}
