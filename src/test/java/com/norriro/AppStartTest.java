/*
 * These Robolectric tests check that the app starts as MyApplication, with its base context
 * wrapped in ReceiverInterceptingContextWrapper around the framework context. They also check that
 * registering a receiver through the app logs a header and each filter action under the wrapper's
 * tag, and that broadcasts still reach the receiver afterwards. Each test reads the log back
 * through ShadowLog and proves delivery by sending an intent and idling the main looper.
 */
package com.norriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * It records the action of each delivered intent in arrival order.
     */
    private static class Received extends BroadcastReceiver {
        final List<String> actions = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only messages logged under the wrapper's tag are kept, in the order they were logged.
     */
    private List<String> log() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReceiverInterceptingContextWrapper.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private void assertReceives(Received receiver) {
        app.sendBroadcast(new Intent("com.norriro.B"));
        // Broadcasts are queued on the main looper, and idling it runs onReceive before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.norriro.B"), receiver.actions);
    }

    @Test
    public void hostStartsMyApplicationAroundWrappedContext() {
        assertTrue(app instanceof MyApplication);
        Context base = app.getBaseContext();
        assertTrue(base instanceof ReceiverInterceptingContextWrapper);
        Context real = ((ReceiverInterceptingContextWrapper) base).getBaseContext();
        // The wrapper's base field must be the same object that the framework reports as its base
        // context.
        assertSame(real, ((ReceiverInterceptingContextWrapper) base).base);
        assertEquals("android.app.ContextImpl", real.getClass().getName());
    }

    @Test
    public void registerReceiverLogsEachActionAndHandsOn() {
        Received receiver = new Received();
        IntentFilter filter = new IntentFilter("com.norriro.A");
        filter.addAction("com.norriro.B");
        app.registerReceiver(receiver, filter);
        List<String> log = log();
        // Two actions give one header line, one line per action and one END line, so 1 + 2 + 1 =
        // 4.
        assertEquals(4, log.size());
        // No space separates "Registering" from the receiver's toString.
        assertTrue(log.get(0).startsWith("Registering" + receiver + " receiver with filter: "));
        assertEquals(List.of("action: com.norriro.A", "action: com.norriro.B", "printFilter: END"), log.subList(1, 4));
        assertReceives(receiver);
    }

    @Test
    public void filterWithoutActionLogsOnlyEnd() {
        app.registerReceiver(new Received(), new IntentFilter());
        assertEquals("printFilter: END", log().get(1));
        // With no actions only the header and END are logged, so 1 + 1 = 2.
        assertEquals(2, log().size());
    }

    @Test
    public void registerReceiverWithPermissionAndHandlerLogsAndHandsOn() {
        Received receiver = new Received();
        // Registering with a broadcast permission means the sender, here the app itself, must hold
        // it for delivery.
        shadowOf(app).grantPermissions("com.norriro.permission.B");
        app.registerReceiver(receiver, new IntentFilter("com.norriro.B"), "com.norriro.permission.B", new Handler(Looper.getMainLooper()));
        List<String> log = log();
        // This overload's header carries a double dash, which sets it apart from the two-argument
        // form.
        assertTrue(log.get(0).startsWith("Registering--" + receiver + " receiver with filter: "));
        assertEquals(List.of("action: com.norriro.B", "printFilter: END"), log.subList(1, 3));
        assertReceives(receiver);
    }
}
