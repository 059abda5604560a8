/* Stand-in for the maker's jslite script engine: the JS-to-Java value coercion callback type. */
package com.huawei.jslite.type;

public interface CoerceJavaScriptToJava {
    Object coerce(Object value, Class<?> type);
}
