/* Stand-in for the maker's quick-card library: a mutable card data sequence. */
package com.huawei.quickcard.base.interfaces;

public interface IQuickCardData {
    Object get(String key);

    void set(int index, Object value);

    void set(String key, Object value);

    int size();

    Object slice(int start, int end);

    Object splice(int start, int count);
}
