/*
 * Shows a page with no title bar, a back icon that finishes the activity, and an image whose top
 * margin comes from the screen height. onCreate sets the layout, hands its root to
 * adaptRootLayout, and then calls adjustImageMargin. That call must come after setContentView, or
 * its findViewById calls find nothing.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

public class PgsForumClosedActivity extends ForumBaseActivity {
    private void onBackClicked(View view) {
        finish();
    }

    private void adjustImageMargin() {
        ImageView backIcon = findViewById(R.id.dp_pgs_forum_closed_title_back);
        backIcon.setOnClickListener(v -> onBackClicked(v));

        // The cast requires the image's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams)
                ((ImageView) findViewById(R.id.gdp_pgs_forum_closed_img)).getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int topMargin;
        // Example with height 2000 px, closed width 400, icon size 100 and marginM 40: the first
        // page gets (2000-400-100-40)/2 = 730, and other pages get 0.4*2000 - 400/2 - 100 = 500.
        // In the second formula the halving is integer division and happens before the
        // subtraction.
        if (PgsMomentCache.getInstance().isFirstPage()) {
            int marginM =
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.gdp_margin_m);
            topMargin = (displayMetrics.heightPixels
                    - getApplicationContext()
                    .getResources().getDimensionPixelSize(R.dimen.gdp_closed_width)
                    - getApplicationContext()
                    .getResources().getDimensionPixelSize(R.dimen.gdp_card_icon_size_middle)
                    - marginM) / 2;
        } else {
            topMargin = (int) (0.4 * displayMetrics.heightPixels
                    - getApplicationContext()
                    .getResources().getDimensionPixelSize(R.dimen.gdp_closed_width) / 2
                    - getApplicationContext()
                    .getResources().getDimensionPixelSize(R.dimen.gdp_card_icon_size_middle));
        }
        // Keeps the existing start and end margins, replaces the top margin and sets the bottom
        // margin to 0.
        layoutParams.setMargins(layoutParams.getMarginStart(), topMargin,
                layoutParams.getMarginEnd(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_forum_closed);
        adaptRootLayout(findViewById(R.id.gdp_pgs_forum_closed_page));
        adjustImageMargin();
    }
}
