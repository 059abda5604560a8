package com.huawei.page;

import android.content.Context;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;

/**
 * Context of the cards and nodes inside one page.
 */
public class FLPageContext extends FLContext {
    public FLPageContext(FLayout layout, Context context) {
        super(layout, context);
    }
}
