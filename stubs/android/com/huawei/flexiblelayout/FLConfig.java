/* Stand-in for the FlexibleLayout engine configuration (see FLEngine for the stand-in as a whole). */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.creator.CardProvider;

import java.util.ArrayList;
import java.util.List;

public class FLConfig {
    private final List<CardProvider> cardProviders = new ArrayList<>();

    public static FLConfig newConfig() {
        return new FLConfig();
    }

    public FLConfig setCardProvider(List<? extends CardProvider> providers) {
        cardProviders.clear();
        cardProviders.addAll(providers);
        return this;
    }

    public List<CardProvider> getCardProviders() {
        return cardProviders;
    }
}
