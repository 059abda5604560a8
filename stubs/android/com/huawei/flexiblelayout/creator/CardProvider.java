/* Stand-in for FlexibleLayout's card provider: card classes for types nobody registered (see FLEngine). */
package com.huawei.flexiblelayout.creator;

import com.huawei.flexiblelayout.card.FLCard;

public interface CardProvider {
    Class<? extends FLCard> getCardClass(String type);
}
