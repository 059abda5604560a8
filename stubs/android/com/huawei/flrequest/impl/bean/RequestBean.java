/* Stand-in for the maker's FlexibleLayout request library: the base of its request beans. */
package com.huawei.flrequest.impl.bean;

public class RequestBean {
}
