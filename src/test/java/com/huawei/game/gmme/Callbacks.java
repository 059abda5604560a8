/*
 * Turns every IGameMMEEventHandler callback into a string and queues it, so tests can wait for an
 * expected event by prefix. The handler is a dynamic proxy. Calls to Object methods are answered
 * directly, and every interface call is rendered through render and added to events. await reads
 * the queue while idling the main looper, so callbacks posted there get delivered. waitFor polls
 * conditions that are not callbacks, such as requests seen by a stub server.
 */
package com.huawei.game.gmme;

import static org.junit.Assert.fail;

import com.huawei.game.gmme.handler.IGameMMEEventHandler;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The game's event handler in tests: records each callback as "name[args]". */
public class Callbacks {
    /**
     * Thread-safe and unbounded, in arrival order. GameImChannelTest also adds its own Message
     * strings here.
     */
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    public final IGameMMEEventHandler handler = (IGameMMEEventHandler) Proxy.newProxyInstance(
        IGameMMEEventHandler.class.getClassLoader(), new Class<?>[] {IGameMMEEventHandler.class},
        (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals compares proxy identity. hashCode, toString and the like run on this
                // Callbacks object.
                return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
            }
            // For example, onJoinChannel("guild", 0, "ok") becomes "onJoinChannel[guild, 0, ok]".
            events.add(method.getName() + Arrays.deepToString(render(args)));
            return null;
        });

    /** Model objects are shown by their getters' values, e.g. {HW_AUDIO_CLIP_PLAYING, reason, 7}. */
    private static Object[] render(Object[] args) {
        // Cloned so the array passed to the proxy is left unchanged.
        Object[] shown = args.clone();
        for (int i = 0; i < shown.length; i++) {
            // Lists become nested arrays, which deepToString shows in brackets.
            if (shown[i] instanceof java.util.List) {
                shown[i] = render(((java.util.List<?>) shown[i]).toArray());
            } else if (shown[i] != null && shown[i].getClass().getPackage().getName().endsWith("gmme.model")) {
                java.util.List<String> values = new java.util.ArrayList<>();
                java.lang.reflect.Method[] getters = shown[i].getClass().getMethods();
                // getMethods returns no fixed order. Sorting by name keeps the rendered values in
                // a stable order from run to run.
                Arrays.sort(getters, java.util.Comparator.comparing(java.lang.reflect.Method::getName));
                for (java.lang.reflect.Method getter : getters) {
                    // Only public no-argument getters not declared by Object, so getClass is left
                    // out.
                    if (getter.getName().startsWith("get") && getter.getParameterCount() == 0
                        && getter.getDeclaringClass() != Object.class) {
                        try {
                            values.add(String.valueOf(getter.invoke(shown[i])));
                        } catch (ReflectiveOperationException e) {
                            // A getter that throws is shown by its exception text instead of
                            // breaking the callback.
                            values.add(e.toString());
                        }
                    }
                }
                shown[i] = "{" + String.join(", ", values) + "}";
            }
        }
        return shown;
    }

    /** Waits up to 10 s (idling the main looper) for the next callback starting with prefix, skipping others. */
    public String await(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        StringBuilder seen = new StringBuilder();
        for (long left = 10000; left > 0; left = end - System.currentTimeMillis()) {
            // Work posted to the main looper (task listeners, media player events) runs while waiting.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // Each poll takes the event off the queue. Events that do not match are dropped and
            // only listed in the failure message, so they cannot be awaited later.
            String event = events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null && event.startsWith(prefix)) {
                return event;
            }
            seen.append(event == null ? "" : event + "; ");
        }
        fail("no callback " + prefix + ", got: " + seen);
        // Never reached, since fail throws.
        return null;
    }

    /** Polls a condition for up to 10 s. */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, 10 s in all. The main looper is not idled, so the condition
        // has to change on other threads.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            fail("timed out waiting for " + what);
        }
    }
}
