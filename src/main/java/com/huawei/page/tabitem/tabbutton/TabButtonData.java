package com.huawei.page.tabitem.tabbutton;

import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * Data of a tab button: its name, icon URL and the style names of its normal and selected text.
 */
public class TabButtonData extends FLCardData {
    @JsonPacked("name")
    private String name;

    @JsonPacked("icon")
    private String icon;

    @JsonPacked("normalStyle")
    private String normalStyle;

    @JsonPacked("selectedStyle")
    private String selectedStyle;

    public TabButtonData(String type) {
        super(type);
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getNormalStyle() {
        return normalStyle;
    }

    public String getSelectedStyle() {
        return selectedStyle;
    }
}
