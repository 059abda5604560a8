/*
 * Wraps a parsed data stream. apply pours the stream into a new FLDataSource and gives that to the
 * layout, replacing the layout's previous source.
 */
package com.huawei.page.parser;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.parser.FLDataStream;

/**
 * A loaded page, ready to be put into a layout.
 */
public class FLPageBundle {
    private final FLDataStream dataStream;

    FLPageBundle(FLDataStream dataStream) {
        this.dataStream = dataStream;
    }

    public void apply(FLayout layout) {
        FLDataSource dataSource = new FLDataSource();
        dataStream.apply(dataSource);
        layout.setDataSource(dataSource);
    }
}
