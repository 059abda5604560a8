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
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    public final IGameMMEEventHandler handler = (IGameMMEEventHandler) Proxy.newProxyInstance(
        IGameMMEEventHandler.class.getClassLoader(), new Class<?>[] {IGameMMEEventHandler.class},
        (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
            }
            events.add(method.getName() + Arrays.deepToString(args));
            return null;
        });

    /** Waits up to 10 s for the next callback starting with prefix, skipping others. */
    public String await(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (long left = 10000; left > 0; left = end - System.currentTimeMillis()) {
            String event = events.poll(left, TimeUnit.MILLISECONDS);
            if (event != null && event.startsWith(prefix)) {
                return event;
            }
        }
        fail("no callback " + prefix);
        return null;
    }

    /** Polls a condition for up to 10 s. */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            fail("timed out waiting for " + what);
        }
    }
}
