package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.MomentDynamicView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.HighLightTextView;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.VoteDetailsView;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;

/**
 * The "ubbcard" layout type: a topic's body (stamps, text, images) and its votes, and in lists
 * its title.
 */
public class UbbCard extends FLCard<UbbCardData> {
    private static final String UBB_MEDIA = "(?i)\\[(img|vote)\\][^\\[]*\\[/\\1\\]";

    private MomentDynamicView dynamicView;

    private LinearLayout voteLayout;

    private HighLightTextView titleView;

    @Override
    protected View build(FLContext context, ViewGroup parent) {
        LinearLayout root = new LinearLayout(context.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = context.getContext().getResources().getDimensionPixelSize(R.dimen.gdp_margin_l);
        root.setPaddingRelative(margin, 0, margin, 0);
        titleView = new HighLightTextView(context.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.getContext().getResources().getDimension(R.dimen.emui_text_size_body1));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);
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
        // The body's UBB shows as text: its pictures and votes have views of their own below.
        if (ubbBean.getProfileContent() != null) {
            ubbBean.setProfileContent(ubbBean.getProfileContent().replaceAll(UBB_MEDIA, "").replace("[br]", "\n"));
        }
        bindTitle(ubbBean);
        dynamicView.bind(ubbBean, bodyWidth(context.getContext()));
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

    /**
     * The width the body's pictures lay out in: the body's own, as its text view (PostTitleTextView)
     * reckons it, the screen less the margins (the card's padding) and side insets.
     */
    private static int bodyWidth(Context context) {
        return ScreenUtils.getScreenWidth(context)
            - 2 * context.getResources().getDimensionPixelSize(R.dimen.gdp_margin_l)
            - ScreenUtils.getSideInset(context) - ScreenUtils.getOtherSideInset(context);
    }

    /**
     * A list item's title, above its body, with a searched keyword highlighted. The body view
     * shows the title itself when there is no body, and the topic page's head shows it there.
     */
    private void bindTitle(UbbBean ubbBean) {
        boolean hasTitle = "plate".equals(ubbBean.getPageType()) && !TextUtils.isEmpty(ubbBean.getTitle())
            && !TextUtils.isEmpty(ubbBean.getProfileContent());
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleView.setText(ubbBean.getTitle());
        if (hasTitle && ubbBean.isNeedHighLight()) {
            titleView.setTextHighLightColor(R.color.emui_accent);
            titleView.setTextToHighLight(ubbBean.getKeyword());
            titleView.setCaseInSensitive(true);
            titleView.applyHighLight();
        }
    }
}
