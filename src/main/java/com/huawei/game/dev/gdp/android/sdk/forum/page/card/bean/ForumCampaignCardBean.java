package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import java.io.Serializable;

/**
 * The campaign a post belongs to, from the card's "distCampaignInfo" (JSON, read with Gson). The
 * post keeps it as it came; no field of it is read.
 */
public class ForumCampaignCardBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
