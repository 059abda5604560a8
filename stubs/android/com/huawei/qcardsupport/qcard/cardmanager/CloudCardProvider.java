/*
 * Stand-in for the maker's quick-card support (com.huawei.qcardsupport.qcard): the provider of
 * cards defined on the card server. There is no card server here, so it knows no card types.
 */
package com.huawei.qcardsupport.qcard.cardmanager;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.creator.CardProvider;

import java.util.Map;
import java.util.WeakHashMap;

public class CloudCardProvider implements CardProvider {
    private static final Map<FLEngine, CloudCardProvider> PROVIDERS = new WeakHashMap<>();

    public static synchronized CloudCardProvider getInstance(FLEngine engine) {
        CloudCardProvider provider = PROVIDERS.get(engine);
        if (provider == null) {
            provider = new CloudCardProvider();
            PROVIDERS.put(engine, provider);
        }
        return provider;
    }

    @Override
    public Class<? extends FLCard> getCardClass(String type) {
        return null;
    }
}
