/* Stand-in for FlexibleLayout's script context interface (implemented by the project). */
package com.huawei.flexiblelayout.script;

import com.huawei.jslite.type.CoerceJavaScriptToJava;

public interface IScriptContext {
    Object evaluate(String code);

    <T> T evaluate(String code, Class<T> cls);

    Object callFunction(String name, Object... args);

    Object get(String key);

    void set(String key, Object value);

    boolean isClosed();

    void release();

    void setCoerceJavaScriptToJava(CoerceJavaScriptToJava coerce);
}
