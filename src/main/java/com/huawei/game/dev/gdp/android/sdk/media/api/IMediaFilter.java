package com.huawei.game.dev.gdp.android.sdk.media.api;

import java.util.List;

/**
 * Picks the media the picker may offer from a queried list.
 */
public interface IMediaFilter {
    List<OriginalMediaBean> getLegalMediaList(List<OriginalMediaBean> medias);
}
