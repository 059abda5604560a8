/*
 * Shows vote options in rows built from the vote item layout, extending VoteAdapter with a title
 * text, two containers and a click listener. initOptionView finds these extra views, stores them
 * on the holder and attaches the click handler. bindOption sets the option title and chooses
 * padding from the row view's visibility. A click on the title passes the row's position to the
 * registered OnVoteClickListener.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 投票页面投票选项的适配器
 */
public class VoteListAdapter extends VoteAdapter {

    /**
     * Read when the click happens, so it can be set or replaced after rows exist; clicks with no
     * listener do nothing.
     */
    private OnVoteClickListener listener;

    public VoteListAdapter(Context context) {
        super(context, R.layout.gdp_activity_pgs_moment_vote_item);
    }

    @Override
    protected ViewHolder2 createViewHolder() {
        return new VoteViewHolder();
    }

    public void setOnVoteClickListener(OnVoteClickListener listener) {
        this.listener = listener;
    }

    public interface OnVoteClickListener {
        /**
         * 点击投票项
         */
        void onOptionClick(int position);
    }

    @Override
    protected void bindOption(ViewHolder2 holder, int position) {
        // The parent binds the shared parts first. The steps here apply only to VoteViewHolder,
        // which this class's createViewHolder supplies.
        super.bindOption(holder, position);

        if (!(holder instanceof VoteViewHolder)) {
            return;
        }
        VoteViewHolder realHolder = (VoteViewHolder) holder;
        setTextAndDescription(realHolder.postText, options.get(position).getTitle());
        LinearLayout.LayoutParams layoutParams;
        // A row view that is GONE gets dpToPx(12) padding at the top and bottom; otherwise it gets
        // dpToPx(8) at the top only. Both branches use the same match-parent width and
        // wrap-content height params.
        if (realHolder.getItemView().getVisibility() == View.GONE) {
            realHolder.textAndIconContainer
                    .setPadding(0, DensityUtil.dpToPx(context, 12), 0, DensityUtil.dpToPx(context, 12));
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            realHolder.textAndIconContainer.setPadding(0, DensityUtil.dpToPx(context, 8), 0, 0);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        realHolder.optionContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void initOptionView(ViewHolder2 holder, View view, final int position) {
        super.initOptionView(holder, view, position);

        if (!(holder instanceof VoteViewHolder)) {
            return;
        }
        VoteViewHolder realHolder = (VoteViewHolder) holder;
        // The item layout must contain these three ids, because bindOption uses the fields without
        // null checks.
        realHolder.postText = view.findViewById(R.id.vote_option_post_text);
        realHolder.textAndIconContainer = view.findViewById(R.id.vote_post_text_and_icon);
        realHolder.optionContainer = view.findViewById(R.id.vote_option_post_container);
        // 控制最大化字体
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            // In age-adapter mode the title size comes from the body2 dimension; otherwise the
            // layout's own size stays.
            TextSizeUtils.applyTextSize(
                    context,
                    realHolder.postText,
                    context.getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        // The click reports the position the row was last bound to, which bindOption keeps on the
        // checkbox's tag.
        realHolder.postText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOptionClick((Integer) realHolder.getCheckBox().getTag());
                }
            }
        });
    }

    /**
     * The content description repeats the title, so accessibility services read the same text.
     */
    private void setTextAndDescription(HwTextView hwTextView, String text) {
        hwTextView.setText(text);
        hwTextView.setContentDescription(text);
    }

    /**
     * Holds this layout's extra views; initOptionView fills them in and bindOption reads them.
     */
    public static class VoteViewHolder extends ViewHolder2 {

        public LinearLayout textAndIconContainer;

        public HwTextView postText;

        public LinearLayout optionContainer;
    }
}
