/*
 * Static registry that maps field types to Marker processors. The static block fills it when the
 * class loads.
 */
package com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process;

import com.huawei.game.dev.gdp.android.sdk.support.Marker;

import java.util.HashMap;
import java.util.Map;

/**
 * 字段处理注册类
 */
public class ProcessRegistry {
    /**
     * Each boxed type and its primitive share one processor instance; for example, int.class and
     * Integer.class both map to the same IntegerProcess.
     */
    public static final Map<Class, Marker> processors = new HashMap<>();

    /**
     * Kept apart from processors; it starts with only Enum.class, and
     * DatabaseConfig.registerProcess adds further entries here.
     */
    public static final Map<Class, Marker> enumProcessors;

    static {
        processors.put(String.class, new StringProcess());
        Class<Long> longObject = Long.class;
        LongProcess longProcess = new LongProcess();
        processors.put(longObject, longProcess);
        processors.put(long.class, longProcess);
        Class<Integer> integerObject = Integer.class;
        IntegerProcess integerProcess = new IntegerProcess();
        processors.put(integerObject, integerProcess);
        processors.put(int.class, integerProcess);
        Class<Float> floatObject = Float.class;
        FloatProcess floatProcess = new FloatProcess();
        processors.put(floatObject, floatProcess);
        processors.put(float.class, floatProcess);
        Class<Boolean> booleanObject = Boolean.class;
        BooleanProcess booleanProcess = new BooleanProcess();
        processors.put(booleanObject, booleanProcess);
        processors.put(boolean.class, booleanProcess);
        enumProcessors = new HashMap<>();
        enumProcessors.put(Enum.class, new EnumProcess());
    }
}
