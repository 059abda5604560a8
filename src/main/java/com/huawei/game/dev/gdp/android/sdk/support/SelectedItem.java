package com.huawei.game.dev.gdp.android.sdk.support;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

/**
 * A picked media and its place (from 1) in the order of picking.
 */
public class SelectedItem {
    public OriginalMediaBean media;

    public int order;

    public String mediaType;
}
