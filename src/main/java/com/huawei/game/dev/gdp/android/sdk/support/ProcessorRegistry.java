/*
 * Two static registries map small integer keys to ColorChannels processors and are filled once in
 * the static initializer. getProcessor reads the general table and getBizProcessor reads the
 * separate business table. A key with no entry, such as 3, returns null, so callers must handle a
 * missing processor.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.util.SparseArray;

import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteModuleInfo;

public class ProcessorRegistry {
    private static SparseArray<ColorChannels> bizProcessors = new SparseArray();
    private static SparseArray<ColorChannels> processors = new SparseArray();

    static {
        ColorChannels processor;
        processors.put(0, new EssenceStampStyle());
        processors.put(1, new TopStampStyle());
        processors.put(2, new ReplyedStampStyle());
        processors.put(4, new VoteModuleInfo());
        processor = new ModeratorStamp();
        bizProcessors.put(10, processor);
        processor = new ForumUserStampHostStyle();
        bizProcessors.put(11, processor);
    }

    public static ColorChannels getProcessor(int key) {
        return processors.get(key);
    }

    public static ColorChannels getBizProcessor(int key) {
        return bizProcessors.get(key);
    }
}
