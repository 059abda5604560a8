package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

/**
 * Options of a text vote: each row shows the option's text, with no link behind it.
 */
public class DefaultOptionAdapter extends VoteListAdapter {
    public DefaultOptionAdapter(Context context) {
        super(context);
    }
}
