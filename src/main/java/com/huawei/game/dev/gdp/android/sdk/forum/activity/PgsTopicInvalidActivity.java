/*
 * Shows a static invalid-topic page whose back icon finishes the activity. The top margin of the
 * invalid-topic image is computed from the display size, using a different formula for the first
 * page and for other pages.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

public class PgsTopicInvalidActivity extends ForumBaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_topic_invaild);
        View rootView = findViewById(R.id.gdp_pgs_forum_topic_invalid_page);
        adaptRootLayout(rootView);
        adjustImageMargin();
    }

    private void adjustImageMargin() {
        ImageView backImage = findViewById(R.id.dp_pgs_forum_closed_title_back);
        backImage.setOnClickListener(this::onBackClicked);
        ImageView icon = findViewById(R.id.gdp_pgs_topic_invalid_img);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        // First page: (screen width − closed width − middle icon size − margin m) / 2. With width
        // 1080 and dimensions 200, 100 and 50, that gives (1080 − 350) / 2 = 365. Other pages: 40%
        // of the screen height, minus half the closed width and minus the icon size.
        int toppercent = PgsMomentCache.getInstance().isFirstPage() ? (dm.widthPixels
                - getApplicationContext().getResources().getDimensionPixelSize(R.dimen.gdp_closed_width)
                - getApplicationContext().getResources().getDimensionPixelSize(R.dimen.gdp_card_icon_size_middle)
                - getApplicationContext().getResources().getDimensionPixelSize(R.dimen.gdp_margin_m)) / 2
                : (int)(dm.heightPixels * 0.4
                - getApplicationContext().getResources().getDimensionPixelSize(R.dimen.gdp_closed_width) / 2
                - getApplicationContext().getResources().getDimensionPixelSize(R.dimen.gdp_card_icon_size_middle));
        // Keeps the existing start and end margins and sets the bottom margin to 0.
        lp.setMargins(lp.getMarginStart(),
                toppercent,
                lp.getMarginEnd(),
                0);
    }

    private void onBackClicked(View view) {
        this.finish();
    }
}
