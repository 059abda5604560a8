/*
 * Stand-in for FlexibleLayout's script user object. There is no JS engine here: variables are
 * kept in a map, code evaluates to the variable it names, and a function is a variable holding a
 * java.util.function.Function over the argument array.
 */
package com.huawei.flexiblelayout.script.vm;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class ScriptUserObject {
    private final Map<String, Object> variants = new HashMap<>();

    public Object evaluateThis(String code) {
        return variants.get(code == null ? null : code.trim());
    }

    public <T> T evaluateThis(String code, Class<T> cls) {
        Object value = evaluateThis(code);
        return cls.isInstance(value) ? cls.cast(value) : null;
    }

    public void reset() {
        variants.clear();
    }

    @SuppressWarnings("unchecked")
    public Object callFunction(String name, Object[] args) {
        Object function = variants.get(name);
        return function instanceof Function ? ((Function<Object[], Object>) function).apply(args) : null;
    }

    public Object getVariant(String key) {
        return variants.get(key);
    }

    public void setVariant(String key, Object value) {
        variants.put(key, value);
    }
}
