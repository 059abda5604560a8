/*
 * Lays out one moment as a stamp line, a body text and an image strip, inflated into this
 * LinearLayout once at construction. bind() runs for each bean and sets each part's visibility
 * from that bean. The stamp line shows the title only when there is no body text. The body is
 * styled by page type and by keyword highlighting, and the images appear only when the bean has
 * some. Whether the stamp line is shown, and whether it has tags, also decides the body's top
 * margin.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.PostTitleTextView;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;

import java.util.List;

/**
 * View showing a moment's stamp, text and images
 */
public class MomentDynamicView extends LinearLayout {
    private PostTitleTextView stampView;

    private PostTitleTextView contentView;

    private MomentImgView imageView;

    public MomentDynamicView(Context context) {
        this(context, null);
    }

    public MomentDynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so initViews runs exactly once whether the view
     * is built in code or from XML.
     */
    public MomentDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Get a stamp
     */
    private String getStampText(UbbBean ubbBean) {
        // The title serves as stamp text only when the bean has no profile content. Otherwise the
        // result is "" and the stamp line carries tags only.
        if (TextUtils.isEmpty(ubbBean.getProfileContent())) {
            return ubbBean.getTitle();
        } else {
            return "";
        }
    }

    /**
     * Initialize
     */
    private void initViews() {
        // Inflated with this view as the root, so the children attach directly to this layout and
        // the returned view is this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gdp_activity_pgs_moment_dynamic_view, this);
        stampView = view.findViewById(R.id.post_moment_stamp);
        contentView = view.findViewById(R.id.forum_moment_text);
        // When isHugeLevel3 reports true, both text views are set to the body2 size.
        if (TextSizeUtils.isHugeLevel3(getContext())) {
            TextSizeUtils.applyTextSize(getContext(), stampView, getContext().getResources().getDimension(R.dimen.emui_text_size_body2));
            TextSizeUtils.applyTextSize(getContext(), contentView, getContext().getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        imageView = view.findViewById(R.id.forum_post_moment_img);
    }

    /**
     * Bind the moment data
     */
    public void bind(UbbBean ubbBean, int viewType) {
        int margin;
        List<String> tags = ubbBean.getStamps();
        // Cases: title "A" with no tags shows the stamp line and uses gdp_margin_m. Any tags use
        // gdp_margin_s. No stamp text and no tags hide the line and set the margin to 0.
        if (!TextUtils.isEmpty(getStampText(ubbBean)) || !CollectionUtil.isEmpty(tags)) {
            stampView.setVisibility(VISIBLE);
            margin =
                CollectionUtil.isEmpty(tags) ? (int) getContext().getResources().getDimension(R.dimen.gdp_margin_m) : (int) getContext().getResources()
                    .getDimension(R.dimen.gdp_margin_s);
            stampView.setTitleAndTags(getStampText(ubbBean), tags);
        } else {
            stampView.setVisibility(GONE);
            margin = 0;
        }
        if (TextUtils.isEmpty(ubbBean.getProfileContent())) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            // The "plate" page type limits the body to four lines with an end ellipsis and lowers
            // its alpha. Every other page type gets black text.
            if ("plate".equals(ubbBean.getPageType())) {
                // Display up to 4 lines, ellipsize beyond that
                contentView.setMaxLines(4);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
                // The alpha is read as a float stored in a dimension resource.
                contentView.setAlpha(ResourcesCompat.getFloat(getResources(), R.dimen.hwprogressbar_alpha_dark_spacious));
            } else {
                contentView.setTextColor(Color.BLACK);
            }
            // Highlight
            if (ubbBean.isNeedHighLight()) {
                // Highlight colour, typeface, keyword and case rule are all configured before the
                // text is set at the end of this branch.
                contentView.setTextHighLightColor(R.color.emui_accent);
                // The font family name is read through the application-wide context held by
                // AppContextHolder, not through this view's context.
                String mediumFamilyName = AppContextHolder.getInstance().getContext().getResources().getString(R.string.gdp_text_font_family_medium);
                contentView.setTextHighLightTypeface(mediumFamilyName);
                contentView.setTextToHighLight(ubbBean.getKeyword());
                contentView.setCaseInSensitive(true);
            }
            contentView.setTitleAndTags(ubbBean.getProfileContent(), null);
        }

        // This runs even when the body is GONE. Only the top margin changes; the start, end and
        // bottom margins are read back and kept.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins(marginLayoutParams.getMarginStart(), margin, marginLayoutParams.getMarginEnd(), marginLayoutParams.bottomMargin);
            contentView.setLayoutParams(marginLayoutParams);
        }

        List<ImageInfo> imageList = ubbBean.getProfileImages();
        // When the bean has no images, the image view is hidden.
        if (!CollectionUtil.isEmpty(imageList)) {
            imageView.setVisibility(VISIBLE);
            imageView.setShowGif(true);
            // GIF playback is enabled, and viewType is passed straight through to the image view.
            imageView.setImages(imageList, viewType, true);
        } else {
            imageView.setVisibility(GONE);
        }
    }
}
