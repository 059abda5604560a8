/*
 * Renders a read-only summary card of a forum vote: the title, a line saying how many options may
 * be chosen, at most three option rows, and a "more" view when the vote has further options.
 * setVoteData is the entry point. It calls setVoteSelectMode before setVoteOptionsData, because
 * the image and post row builders read selectMode to choose between a radio button and a checkbox.
 * Each row builder inflates its own layout, appends it to optionsContainer and then sets margins
 * from optionCount and hasMoreOptions, which setVoteOptionsData fills in before any row is built.
 * When TextSizeUtils reports age adapter mode, texts are enlarged and image and post rows use
 * alternate layouts.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionBean;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ForumImageUtil;
import com.huawei.game.dev.gdp.android.sdk.support.LayoutDirectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * 投票摘要视图
 */
public class VoteView extends LinearLayout {
    private Context context;
    /**
     * Copied from the vote info by setVoteSelectMode; the row builders show a radio button only
     * for 0 and a checkbox for every other value.
     */
    private int selectMode;
    /**
     * Number of rows actually rendered, capped at 3; the row builders compare a row's position
     * with optionCount - 1 to find the last row.
     */
    private int optionCount;
    /**
     * True when the vote has more than three options; it decides bottom margins, the divider after
     * the third post row and whether moreView is shown.
     */
    private boolean hasMoreOptions;
    private HwTextView titleView;
    private HwTextView typeView;
    private LinearLayout optionsContainer;
    private LinearLayout moreView;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the three-argument constructor, which the other two delegate to, so the summary
     * layout is inflated into this view and its four children are looked up before setVoteData can
     * be called.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gdp_activity_pgs_moment_vote_summary, this);
        titleView = findViewById(R.id.forum_post_vote_title);
        typeView = findViewById(R.id.forum_post_vote_type);
        optionsContainer = findViewById(R.id.forum_post_vote_options);
        moreView = findViewById(R.id.forum_post_vote_more);
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, titleView, context.getResources().getDimension(R.dimen.emui_text_size_body2));
            TextSizeUtils.applyTextSize(context, typeView, context.getResources().getDimension(R.dimen.emui_text_size_body3));
        }
    }

    private void addTextOption(int position, VoteOptionBean optionDataInfoBean) {
        View optionView = LayoutInflater.from(context).inflate(R.layout.gdp_activity_pgs_moment_vote_option_text, null);
        HwTextView optionTextView = optionView.findViewById(R.id.forum_vote_option_text);
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, optionTextView, context.getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        String title = optionDataInfoBean.getTitle();
        optionTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        optionsContainer.addView(optionView);
        // The row is inflated without a parent, so it has no layout params until addView gives it
        // this LinearLayout's default params; that is why they are read and cast only after the
        // row is added.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionView.getLayoutParams();
        // The first row gets the larger vertical spacing and later rows the medium margin; the
        // bottom margin goes only to the last row when no more view follows, e.g. with two options
        // only position 1 gets it.
        layoutParams.topMargin = getResources().getDimensionPixelSize(position == 0 ? R.dimen.gdp_default_card_space_vertical_l : R.dimen.gdp_margin_m);
        if (!hasMoreOptions && position == optionCount - 1) {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gdp_default_card_space_vertical_l);
        }
        optionView.setLayoutParams(layoutParams);
    }

    private void addImageOption(int position, VoteOptionBean optionDataInfoBean) {
        View optionView = LayoutInflater.from(context).inflate(
                TextSizeUtils.isAgeAdapterMode(context) ? R.layout.gdp_activity_pgs_moment_vote_adapter_option_img
                        : R.layout.gdp_activity_pgs_moment_vote_option_img,
                null);
        HwRadioButton optionRb = optionView.findViewById(R.id.forum_vote_option_img_radiobutton);
        HwCheckBox optionCb = optionView.findViewById(R.id.forum_vote_option_img_checkbox);
        if (selectMode == 0) {
            optionRb.setVisibility(VISIBLE);
            optionCb.setVisibility(GONE);
        } else {
            optionRb.setVisibility(GONE);
            optionCb.setVisibility(VISIBLE);
        }
        ShapeableImageView imgView = optionView.findViewById(R.id.forum_vote_option_img);
        String imgUrl;
        // The compressed image path is used when present, otherwise the original image path.
        if (TextUtils.isEmpty(optionDataInfoBean.getCompressImgFilePath())) {
            imgUrl = optionDataInfoBean.getImgFilePath();
        } else {
            imgUrl = optionDataInfoBean.getCompressImgFilePath();
        }
        ForumImageUtil.displayImage(imgView, imgUrl);
        HwTextView optionTextView = optionView.findViewById(R.id.forum_vote_option_img_text);
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, optionTextView, context.getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        String title = optionDataInfoBean.getTitle();
        optionTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        optionsContainer.addView(optionView);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.gdp_default_card_space_vertical_l);
        //字体大时每一项都添加底部margin
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gdp_default_card_space_vertical_l);
        } else {
            // Outside age adapter mode, only the final row gets a bottom margin, and only when no
            // more view follows it.
            if (!hasMoreOptions && position == optionCount - 1) {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gdp_default_card_space_vertical_l);
            }
        }
        optionView.setLayoutParams(layoutParams);
    }

    private void addPostOption(int position, VoteOptionBean optionDataInfoBean) {
        View optionView = LayoutInflater.from(context).inflate(
                TextSizeUtils.isAgeAdapterMode(context) ? R.layout.gdp_activity_pgs_moment_vote_adapter_option_post
                        : R.layout.gdp_activity_pgs_moment_vote_option_post,
                null);

        HwRadioButton optionRb = optionView.findViewById(R.id.forum_vote_option_post_radiobutton);
        HwCheckBox optionCb = optionView.findViewById(R.id.forum_vote_option_post_checkbox);
        if (selectMode == 0) {
            optionRb.setVisibility(VISIBLE);
            optionCb.setVisibility(GONE);
        } else {
            optionRb.setVisibility(GONE);
            optionCb.setVisibility(VISIBLE);
        }
        TextView optionTextView = optionView.findViewById(R.id.forum_vote_option_post_text);
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, optionTextView, context.getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        optionTextView.setText(optionDataInfoBean.getTitle());
        optionsContainer.addView(optionView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionView.getLayoutParams();
        // Only the first post row gets a top margin; later rows get zero, since dpToPx of 0 is 0.
        layoutParams.topMargin = (position == 0) ? getResources().getDimensionPixelSize(R.dimen.gdp_margin_m) : DensityUtil.dpToPx(context, 0);
        optionView.setLayoutParams(layoutParams);
        // With more than three options, a horizontal divider is appended after the third row
        // (position 2) to separate the rows from moreView; with three or fewer options no divider
        // is added.
        if (hasMoreOptions && position == 2) {
            View hLineView = new View(context);
            hLineView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.gdp_divider_horizontal_height)));
            hLineView.setBackgroundColor(getResources().getColor(R.color.gdp_divider_horizontal_color_emui));
            optionsContainer.addView(hLineView);
        }
    }

    private void setVoteOptionsData(VoteInfoBean voteInfoBean) {
        // Clearing first lets the same view be bound again without stacking old rows.
        optionsContainer.removeAllViews();
        List<VoteOptionBean> options = voteInfoBean.getVoteOptions();
        // A null option list leaves the container empty and hides the more view; optionCount keeps
        // its earlier value, but no row is built to read it.
        if (options == null) {
            hasMoreOptions = false;
            return;
        }
        // 最多显示3个选项
        hasMoreOptions = options.size() > 3;
        // Example: five options give hasMoreOptions true and optionCount 3, so rows 0 to 2 are
        // built and the more view is shown; two options give optionCount 2 and no more view.
        optionCount = hasMoreOptions ? 3 : options.size();
        for (int i = 0; i < optionCount; i++) {
            VoteOptionBean voteOptionBean = options.get(i);
            // A vote type other than 0, 1 or 2 builds no rows, while the more view still follows
            // hasMoreOptions.
            int voteType = voteInfoBean.getVoteType();
            // 0: 文字, 1: 图片, 2: 帖子
            if (voteType == 0) {
                addTextOption(i, voteOptionBean);
            } else if (voteType == 1) {
                addImageOption(i, voteOptionBean);
            } else if (voteType == 2) {
                addPostOption(i, voteOptionBean);
            }
        }
    }

    /**
     * The mode is stored before any text is set, so a mode outside 0 to 2 leaves typeView's text
     * unchanged but still makes the option rows show checkboxes.
     */
    private void setVoteSelectMode(VoteInfoBean voteInfoBean) {
        selectMode = voteInfoBean.getSelectMode();
        // 0: 单选, 1: 多选, 2: 最多可选
        if (selectMode == 0) {
            typeView.setText(R.string.gdp_forum_vote_single_select);
        } else if (selectMode == 1) {
            int multiSelectNum = voteInfoBean.getOptionNum();
            // getQuantityString picks the plural form from optionNum and also uses that number as
            // the format argument.
            typeView.setText(context.getResources().getQuantityString(
                    R.plurals.gdp_forum_vote_multi_select, multiSelectNum, multiSelectNum));
        } else if (selectMode == 2) {
            int maxSelectNum = voteInfoBean.getOptionNum();
            // For this mode the raw count still chooses the plural form, while the displayed
            // number is the one produced by LayoutDirectionUtil.formatNumber.
            typeView.setText(context.getResources().getQuantityString(
                    R.plurals.gdp_forum_vote_max_select_option, maxSelectNum, LayoutDirectionUtil.formatNumber(maxSelectNum)));
        }
    }

    /**
     * setVoteData
     *
     * @param voteInfo voteInfo
     */
    public void setVoteData(VoteDetailBean voteInfo) {
        // If getVoteInfo returns null, the title, type and rows keep what an earlier call set, and
        // moreView follows the hasMoreOptions left by that call, which is false on a new view.
        VoteInfoBean voteInfoBean = voteInfo.getVoteInfo();
        if (voteInfoBean != null) {
            String title = voteInfoBean.getTitle();
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
            setVoteSelectMode(voteInfoBean);
            setVoteOptionsData(voteInfoBean);
        }
        moreView.setVisibility(hasMoreOptions ? VISIBLE : GONE);
    }
}
