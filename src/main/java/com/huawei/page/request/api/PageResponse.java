package com.huawei.page.request.api;

/**
 * A page's response; its JSON holds pages[0] (see FLPageBundleLoader).
 */
public interface PageResponse extends Response {
}
