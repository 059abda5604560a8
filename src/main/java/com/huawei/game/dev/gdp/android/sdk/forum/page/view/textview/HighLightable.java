package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import androidx.annotation.ColorRes;

/**
 * A text view that highlights the occurrences of a keyword in its text.
 */
public interface HighLightable {
    void applyHighLight();

    void setCaseInSensitive(boolean caseInSensitive);

    void setTextHighLightColor(@ColorRes int colorRes);

    void setTextHighLightTypeface(String highLightTypeface);

    void setTextToHighLight(String highLightText);
}
