/* Stand-in for the maker's quick-card library: a card data object read by key or index. */
package com.huawei.quickcard.base.interfaces;

public interface CardDataObject {
    Object get(String key);

    Object get(int index);

    String getString(String key, String defaultValue);

    String getString(int index, String defaultValue);
}
