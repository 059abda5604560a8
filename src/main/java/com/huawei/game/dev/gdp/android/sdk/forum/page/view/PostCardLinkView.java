/*
 * Shows a tappable card for a linked item. It puts the title from the stored CardLinkData into a
 * text view and sizes the card against the screen width. A tap extracts an id from the data's
 * detail uri and passes "app|<id>" to the game box jump handler. The width is worked out again
 * each time data is set and on every configuration change, using whichever CardLinkData was stored
 * last.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.CardLinkData;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.GameBoxJumpHandler;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.support.TextMeasureUtil;

public class PostCardLinkView extends RelativeLayout {
    private static final String TAG = "PostCardLinkView";

    /**
     * Kept for the screen and density lookups in updateLinkWidth and for loading the background
     * drawable.
     */
    private Context context;

    private RelativeLayout rootLayout;

    private TextView linkText;

    private CardLinkData linkData;

    public PostCardLinkView(Context context) {
        this(context, null);
    }

    public PostCardLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostCardLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public CardLinkData getLinkData() {
        return linkData;
    }

    public TextView getLinkText() {
        return linkText;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // linkData stays null until setCardLinkDate is called, so a configuration change before
        // then leaves the layout alone; afterwards the new screen width can flip the card between
        // full width and wrap content.
        if (linkData != null) {
            updateLinkWidth(linkData.getTitle());
        }
    }

    public void setCardLinkDate(CardLinkData linkData) {
        this.linkData = linkData;
        // The data is stored before this check, so clicks and configuration changes can still use
        // it even when there is no text view to fill.
        if (linkText == null) {
            return;
        }
        String name = linkData.getTitle();
        linkText.setText(name);
        updateLinkWidth(name);
    }

    /**
     * Replaces the text view that setCardLinkDate fills and that updateLinkWidth measures the
     * title with.
     */
    public void setLinkText(TextView linkText) {
        this.linkText = linkText;
    }

    public void setRootLayoutClickable(boolean clickable) {
        rootLayout.setClickable(clickable);
    }

    public void setTrace(String trace) {
    }

    private void initView() {
        RelativeLayout layoutView = (RelativeLayout) LayoutInflater
                .from(getContext()).inflate(R.layout.gdp_view_pgs_moment_post_card_link, this);
        linkText = layoutView.findViewById(R.id.link_text);
        rootLayout = layoutView.findViewById(R.id.card_link_layout);
        // Only the inner card layout reacts to taps, and the click reads linkData at tap time, so
        // data set after inflation is used.
        rootLayout.setOnClickListener(view -> PostCardLinkView.this.onLinkClick(view));
        rootLayout.setBackground(context.getResources().getDrawable(R.drawable.gdp_publish_post_card_link_bg));
    }

    private void onLinkClick(View view) {
        String uri = linkData.getDetailUri();
        if (uri == null) {
            Log2.info(TAG, "App Detail uri = null");
            return;
        }
        // The pipe is escaped because split takes a regex, and the second segment is taken as the
        // id: "app|123" splits into ["app", "123"] and opens "123". A uri without a pipe gives one
        // segment and is only logged, and any segments after the second are ignored.
        String[] strings = uri.split("\\|");
        if (strings.length < 2) {
            Log2.info(TAG, "App Detail uri Format is wrong!");
            return;
        }
        openApp(strings[1]);
    }

    private void openApp(String appId) {
        GameBoxJumpHandler.jumpToGameBoxWithDialog(getContext(), "app|" + appId);
    }

    private void updateLinkWidth(String name) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int width = TextMeasureUtil.getTextWidth(linkText, name);
        // The threshold is the screen width minus the start padding on both sides, three 8dp gaps
        // and one 24dp element; at density 3 on a 1080px screen with 48px padding that is 1080 -
        // 96 - 72 - 72 = 840px.
        int mainImageWidth = screenWidth - ScreenUtils.getMaxPaddingStart(context) * 2
                - DensityUtil.dpToPx(context, 8) * 3 - DensityUtil.dpToPx(context, 24);
        ViewGroup.LayoutParams pgsViewLayoutParams = rootLayout.getLayoutParams();
        // A title at least as wide as the threshold stretches the card to the full padded width
        // less 4px (980px in the example above); a shorter title lets the card wrap its content.
        if (width >= mainImageWidth) {
            pgsViewLayoutParams.width = screenWidth - ScreenUtils.getMaxPaddingStart(context) * 2 - 4;
        } else {
            pgsViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params back is what makes the changed width trigger a new layout pass.
        rootLayout.setLayoutParams(pgsViewLayoutParams);
    }
}
