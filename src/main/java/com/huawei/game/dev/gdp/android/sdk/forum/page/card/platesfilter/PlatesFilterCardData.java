package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of the plate filter card: the plate's id and its tabs as a JSON list of PlateFilterTabInfo.
 */
public class PlatesFilterCardData extends FLCardData {
    @JsonPacked("plateId")
    String plateId;

    @JsonPacked("tabInfo")
    String tabInfo;

    public PlatesFilterCardData(String cardValue) {
        super(cardValue);
    }
}
