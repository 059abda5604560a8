package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.MomentDynamicView;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.VoteDetailsView;

/**
 * The "ubbcard" layout type: a topic's body (stamps, text, images) and its votes.
 */
public class UbbCard extends FLCard<UbbCardData> {
    private MomentDynamicView dynamicView;

    private LinearLayout voteLayout;

    @Override
    protected View build(FLContext context, ViewGroup parent) {
        LinearLayout root = new LinearLayout(context.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        dynamicView = new MomentDynamicView(context.getContext());
        voteLayout = new LinearLayout(context.getContext());
        voteLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(dynamicView);
        root.addView(voteLayout);
        return root;
    }

    @Override
    protected void setData(FLContext context, FLDataGroup group, UbbCardData data) {
        UbbBean ubbBean = data.toBean();
        dynamicView.bind(ubbBean, 0);
        voteLayout.removeAllViews();
        if (!ubbBean.hasVoteDetail()) {
            return;
        }
        for (VoteDetailBean voteDetail : ubbBean.getVoteDetails()) {
            VoteDetailsView voteView = new VoteDetailsView(context.getContext());
            voteView.setData(voteDetail, ubbBean.getId(), ubbBean.getStatus());
            voteLayout.addView(voteView);
        }
    }
}
