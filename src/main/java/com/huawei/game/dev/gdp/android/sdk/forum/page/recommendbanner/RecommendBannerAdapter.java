/*
 * Supplies banner pages to the card's pager: each page is a view inflated from
 * gdp_recommendbanner_item_layout and bound to one RecommendBannerCardBean, with an image loaded
 * from its URL, a title and a vertical gradient mask whose color and opacity come from the bean.
 * The destroy override strips listeners from a departing view and keeps at most one view in
 * recycledViews for the next instantiate call to reuse. updateData compares new beans with the
 * current list and records the result in unchangedFlag, which the card reads through isUnchanged.
 * A per-page touch listener detects taps and forwards them, debounced, to the
 * OnBannerClickListener given at construction.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.RecommendBannerCardBean;
import com.huawei.game.dev.gdp.android.sdk.support.ImageUtils;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ImageOptions2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Recommend banner adapter.
 *
 */
public class RecommendBannerAdapter extends com.huawei.uikit.hwviewpager.widget.c {
    private static final String TAG = "RecommendBannerAdapter";

    /**
     * Receives debounced taps from BannerTouchListener and may be null, in which case taps are
     * dropped.
     */
    private final OnBannerClickListener listener;

    /**
     * Owned copy of the banners; it is only replaced through replaceData and never cleared to
     * empty once filled.
     */
    private final List<RecommendBannerCardBean> beans = new ArrayList<>();

    private final LayoutInflater inflater;

    /**
     * Pool of detached page views, each still tagged with its BannerViewHolder; the destroy
     * override only adds when the pool is empty, so it holds zero or one view.
     */
    private final LinkedList<View> recycledViews = new LinkedList<>();

    private final Context context;

    /**
     * Wall-clock time of the last accepted tap, shared by every page's touch listener, so the
     * one-second debounce applies across the whole banner.
     */
    private long lastClickTime = 0;

    /**
     * Maximum horizontal finger travel, in pixels, for a touch that still counts as a tap.
     */
    private int touchSlop = 0;

    /**
     * Base for the mask height in applyBannerStyle; the card sets it from adjustSize.
     */
    private int pageWidth;

    private int pageHeight;

    /**
     * True until updateData sees different data; starts true so a freshly built adapter reports
     * itself unchanged.
     */
    private boolean unchangedFlag = true;

    public RecommendBannerAdapter(Context context, List<RecommendBannerCardBean> beans,
            OnBannerClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        //Touch scrollover distance.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A null or empty list is ignored here, leaving the adapter with zero pages.
        replaceData(beans);
    }

    @Override
    public int a() {
        return this.beans.size();
    }

    /**
     * Wraps the position with modulo, so a looping pager may ask for any non-negative index; with
     * 3 beans, position 7 returns the bean at index 1. Negative positions and an empty list give
     * null.
     */
    public RecommendBannerCardBean getBean(int position) {
        if (position < 0 || beans.size() <= 0) {
            return null;
        }
        return beans.get(position % beans.size());
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    /**
     * Sizes the mask to a fraction of the page width and paints it with a top-to-bottom gradient
     * from fully transparent to the bean's color at the bean's opacity. On the first page the
     * fraction is 1 - maskHeight: with width 400 and maskHeight 0.3 the mask is 120 px normally
     * and 280 px on the first page.
     */
    private void applyBannerStyle(RecommendBannerCardBean bean, BannerViewHolder holder) {
        int bgWidth = getPageWidth();
        int bgHeight = 0;

        ViewGroup.LayoutParams layoutParams = holder.mask.getLayoutParams();
        boolean isFirstPage = PgsMomentCache.getInstance().isFirstPage();

        if (!isFirstPage) {
            layoutParams.height = (int) (bgWidth * bean.getMaskHeight());
            bgHeight = (int) (bgWidth * bean.getMaskHeight());
        } else {
            layoutParams.height = (int) (bgWidth * (1 - bean.getMaskHeight()));
            bgHeight = (int) (bgWidth * (1 - bean.getMaskHeight()));
        }
        holder.mask.setLayoutParams(layoutParams);

        String bgFileColor = bean.getBgFileColor();
        // Without a '#' the mask keeps its new height but gets no gradient background.
        if (TextUtils.isEmpty(bgFileColor) || bgFileColor.contains("#") == false) {
            Log2.info(TAG, "bgFileColor is error, bgFileColor: " + bgFileColor);
            return;
        }

        String endColor;
        float maskAlpha = bean.getMaskAlpha();
        // An opacity of exactly 0.86 maps straight to the alpha byte DB; any other value is
        // converted as shown below.
        if (Float.compare(maskAlpha, 0.86F) == 0) {
            endColor = "#DB";
        } else {
            // Turns the 0..1 opacity into two hex digits; for 0.5, 255 * 0.5 rounds to 128, 128 /
            // 16 = 8 and 128 % 16 = 0, giving "#80".
            int color = Math.round(255 * maskAlpha);
            int tmpLow = color / 16;
            int tmpHigh = color % 16;
            endColor = "#" + Integer.toHexString(tmpLow).toUpperCase() + Integer.toHexString(tmpHigh).toUpperCase();
            Log2.warn(TAG, "calculate opacity, endAlpha: " + endColor);
        }
        // Everything after the first '#' is used as the color digits, so "#1A2B3C" gives start
        // "#001A2B3C" and, at opacity 0.5, end "#801A2B3C".
        String rgb = bgFileColor.substring(bgFileColor.indexOf("#") + 1);
        String startColor = "#00" + rgb;
        endColor += rgb;
        int[] colors = new int[2];
        // If the combined strings do not form a valid color, parseColor throws and the mask is
        // left without a gradient.
        try {
            colors[0] = Color.parseColor(startColor);
            colors[1] = Color.parseColor(endColor);
        } catch (IllegalArgumentException e) {
            Log2.info(TAG, "bgFileColor is error, bgFileColor: " + bgFileColor);
            return;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Set the gradient shape.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Set the gradient color.
        gradientDrawable.setColors(colors);
        //Set the gradient type.
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Sets the gradient direction.
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // Set the size of the rectangle gradient.
        gradientDrawable.setSize(getPageHeight(), bgHeight);
        holder.mask.setBackground(gradientDrawable);
    }

    /**
     * The answer depends only on unchangedFlag, not on the object: after updateData finds changed
     * data every existing page gets -2, otherwise -1.
     */
    @Override
    public int a(@NonNull Object object) {
        if (unchangedFlag) {
            return -1;
        } else {
            return -2;
        }
    }

    /**
     * Detaches the page and drops its click and touch listeners, image and bean tag before the
     * view is either pooled or discarded. Only the first view to arrive at an empty pool keeps its
     * BannerViewHolder tag; any other view loses it and is left for garbage collection.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void a(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        view.setOnClickListener(null);
        // Release the resources referenced by rootView and its subview.
        Object tagView = view.getTag();
        if (tagView instanceof BannerViewHolder) {
            BannerViewHolder tempHolder = (BannerViewHolder) tagView;
            tempHolder.image.setImageDrawable(null);
            tempHolder.image.setOnClickListener(null);
            view.setTag(R.id.bannercard_tag_cardbean, null);
            tempHolder.image.setOnTouchListener(null);
        }

        if (recycledViews.isEmpty()) {
            recycledViews.add(view);
        } else {
            view.setTag(null);
        }
    }

    /**
     * Indexes beans directly, so position must lie in 0..size-1, unlike getBean. A pooled view is
     * taken first, reusing the holder tag that the destroy override leaves on it; otherwise a new
     * view and holder are created. The bean tag set here is what
     * RecommendBannerCard.handleBannerClick reads to find the tapped banner.
     */
    @Override
    @NotNull
    public Object a(@NonNull ViewGroup container, int position) {
        RecommendBannerCardBean bean = beans.get(position);
        View view;
        BannerViewHolder holder;

        if (recycledViews.size() == 0) {
            view = inflater.inflate(R.layout.gdp_recommendbanner_item_layout, null);

            holder = new BannerViewHolder();
            bindViews(holder, view);
            view.setTag(holder);
        } else {
            view = recycledViews.removeFirst();
            // If recycledViews is not empty, a view needs to be reused.
            // Reuse convertView and set new data for the subview.
            holder = (BannerViewHolder) view.getTag();
        }

        bindItem(bean, holder);
        view.setTag(R.id.bannercard_tag_cardbean, bean);
        view.setTag(R.id.bannercard_tag_position, position);

        container.addView(view);
        return view;
    }

    /**
     * A new listener is attached on every bind, replacing the one the view had, so press state
     * never carries over between beans.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(@NonNull BannerViewHolder holder) {
        // Touch event listener.
        BannerTouchListener touchListener = new BannerTouchListener();
        holder.image.setOnTouchListener(touchListener);
    }

    /**
     * No modulo is applied here, so position must be a valid index into beans.
     */
    protected String describePage(int position) {
        return beans.get(position).getTitle();
    }

    /**
     * A null bean or an empty image URL skips all binding, including the touch listener, so such a
     * page cannot be tapped. Otherwise the image loads with a gray placeholder, and the mask,
     * title, text color and text size are applied in turn.
     */
    private void bindItem(RecommendBannerCardBean bannerBean, BannerViewHolder holder) {
        if (bannerBean == null || TextUtils.isEmpty(bannerBean.getBgFileUrl())) {
            Log2.info(TAG, "data is null.");
            return;
        }

        ImageOptions2 options = new ImageOptions2.Builder().setImageView(holder.image)
                .setPlaceholderId(R.color.gdp_color_gray_2)
                .build();
        ImageUtils.loadImage(bannerBean.getBgFileUrl(), options);

        applyBannerStyle(bannerBean, holder);
        holder.title.setText(bannerBean.getTitle());
        // Set the theme font color.
        try {
            // A missing or unparsable theme color leaves the title's previous color in place.
            holder.title.setTextColor(Color.parseColor(bannerBean.getTheme()));
        } catch (Exception e) {
            Log2.debug(TAG, "parse color failed, theme: " + bannerBean.getTheme());
        }

        // Set the text size for the first page.
        if (PgsMomentCache.getInstance().isFirstPage()) {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.emui_text_size_body2));
        } else if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, holder.title,
                context.getResources().getDimension(R.dimen.emui_text_size_body1));
        } else {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.emui_text_size_body1));
        }
        setTouchListener(holder);
    }

    /**
     * Called once per newly inflated view; recycled views keep the references resolved here
     * through their holder.
     */
    private void bindViews(BannerViewHolder holder, View view) {
        holder.image = view.findViewById(R.id.banner_image);
        holder.title = view.findViewById(R.id.banner_title);

        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, holder.title,
                context.getResources().getDimension(R.dimen.emui_text_size_body1));
        }
        holder.mask = view.findViewById(R.id.banner_left_mask);
    }

    /**
     * unchangedFlag records the comparison for a(Object) and isUnchanged. An empty new list
     * against non-empty current data counts as changed, yet replaceData then ignores it and the
     * old banners stay.
     */
    protected void updateData(List<RecommendBannerCardBean> beans) {
        if (isSameData(beans)) {
            this.unchangedFlag = true;
        } else {
            this.unchangedFlag = false;
            replaceData(beans);
            b();
        }
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public boolean isUnchanged() {
        return this.unchangedFlag;
    }

    /**
     * An empty current list never matches, so the first real data always counts as changed. The
     * parameter must be non-null, and beans are compared pairwise with equals in order.
     */
    private boolean isSameData(List<RecommendBannerCardBean> beans) {
        int cmpSize = beans.size();
        if (this.beans.size() != 0 && cmpSize == this.beans.size()) {
            for (int i = 0; i < cmpSize; i++) {
                if (beans.get(i).equals(this.beans.get(i)) == false) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Null or empty input is ignored, so the previous banners remain.
     */
    private void replaceData(List<RecommendBannerCardBean> beans) {
        if (CollectionUtil.isEmpty(beans)) {
            Log2.info(TAG, "beans is empty.");
            return;
        }

        this.beans.clear();
        this.beans.addAll(beans);
    }

    /**
     * A page's key object is its view, as returned by instantiate.
     */
    @Override
    public boolean a(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * A touch counts as a tap only when the finger lifts within 500 ms of going down and has moved
     * less than touchSlop horizontally; for example, down at x 100 and up at x 105 with touchSlop
     * 8 is a tap. Every event is consumed because the method always returns true.
     */
    private class BannerTouchListener implements View.OnTouchListener {
        private int downX;

        private long downTime;

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    // elapsedRealtime measures the press length; the debounce below uses
                    // wall-clock time instead.
                    this.downTime = SystemClock.elapsedRealtime();
                    break;
                case MotionEvent.ACTION_UP:
                    long time = SystemClock.elapsedRealtime();
                    if (time - downTime >= 500L) {
                        // Touch duration reaches 500 ms, not click.
                        break;
                    }

                    if (Math.abs(this.downX - event.getX()) >= touchSlop) {
                        // Slide distance exceeds scroll distance, not click.
                        break;
                    }

                    long clickTime = System.currentTimeMillis();
                    // Taps closer than one second after the last accepted tap are dropped, across
                    // all pages.
                    if (clickTime - lastClickTime > 1000L) {
                        lastClickTime = clickTime;

                        if (listener != null) {
                            listener.onBannerClick();
                        }
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    }

    public interface OnBannerClickListener {
        /**
         * 点击事件回调
         */
        void onBannerClick();
    }

    public static class BannerViewHolder {
        public ImageView image;

        public TextView title;

        /**
         * Private, yet the enclosing adapter reads it directly in applyBannerStyle.
         */
        private View mask;
    }
}
