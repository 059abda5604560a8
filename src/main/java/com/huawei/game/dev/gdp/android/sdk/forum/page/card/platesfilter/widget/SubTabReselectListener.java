package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

/**
 * Told by a SectionDetailSpinner when the user first opens it, so selections made while the
 * spinner was set up (which Spinner reports too) are told apart from the user's.
 */
public interface SubTabReselectListener {
    void markInitDone();
}
