/*
 * This flexible-layout node of type "page" builds a PageView over an FLPageContext. buildView
 * creates that context, and buildChildView builds every child under it instead of the context
 * passed in. buildView must therefore run first on each instance.
 */
package com.huawei.page;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.data.FLNodeData;

public class FLPage extends FLNode<FLNodeData> {

    static final String pageType = "page";
    private FLPageContext pageContext;

    @Override
    protected ViewGroup buildView(FLContext context, FLNodeData child) {
        pageContext = new FLPageContext(context.getFLayout(), context.getContext());
        return new PageView(pageContext);
    }

    @Override
    protected View buildChildView(FLContext context, FLNodeData child, ViewGroup parent) {
        return super.buildChildView(pageContext, child, parent);
    }

    @Override
    public String getType() {
        return pageType;
    }
}
