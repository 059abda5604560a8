/*
 * Stand-in for the maker's quick-card support (com.huawei.qcardsupport.qcard): the provider of
 * cards defined on the card server. There is no card server here, so it knows no card types.
 */
package com.huawei.qcardsupport.qcard.cardmanager;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.creator.CardProvider;

public class CloudCardProvider implements CardProvider {
    private static final CloudCardProvider INSTANCE = new CloudCardProvider();

    /** The one provider: there is one engine per process, and the provider holds no state. */
    public static CloudCardProvider getInstance(FLEngine engine) {
        return INSTANCE;
    }

    @Override
    public Class<? extends FLCard> getCardClass(String type) {
        return null;
    }
}
