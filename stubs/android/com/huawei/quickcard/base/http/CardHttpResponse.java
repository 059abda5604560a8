/* Stand-in for the maker's quick-card library: an HTTP response of the card server. */
package com.huawei.quickcard.base.http;

public interface CardHttpResponse {
    int getCode();
}
