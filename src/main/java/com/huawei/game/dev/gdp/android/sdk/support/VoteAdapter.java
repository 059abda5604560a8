/*
 * List adapter that shows a vote's options in one of two ways. As choices, each row shows a
 * single-choice or multi-choice checkbox, picked by selectMode. As results, each row shows a vote
 * count, a percentage and a progress bar. bindVote must run before any rows appear. getView
 * inflates a row once, wires its clicks in initOptionView, then rebinds it on every call through
 * bindOption and updateOptionState. Click handlers change the checked flags on the option beans in
 * place, then pass the whole list to the VoteChangeListener. Subclasses supply the ViewHolder2.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionResultBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteResultBean;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

public abstract class VoteAdapter extends BaseAdapter {
    protected Context context;

    protected List<VoteOptionBean> options;

    private VoteDetailBean voteDetail;

    private VoteInfoBean voteInfo;

    /**
     * Scratch value for the row being bound: updateOptionState sets it for the current position
     * and bindResult reads it right after.
     */
    private VoteOptionResultBean optionResult;

    private VoteResultBean voteResult;

    private final int layoutId;

    private VoteChangeListener listener;

    /**
     * From getOptionNum; onOptionChecked undoes any tick that pushes the checked count above it.
     */
    private int maxSelectable;

    public VoteAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract ViewHolder2 createViewHolder();

    /**
     * Updates only the detail and its result; voteInfo, options and maxSelectable stay from the
     * last bindVote, so without one getCount stays 0.
     */
    public void setVoteDetail(VoteDetailBean detail) {
        this.voteDetail = detail;
        this.voteResult = detail.getVoteResult();
    }

    /**
     * The listener hears the initial options at once, before any click.
     */
    public void bindVote(VoteDetailBean detailBean, VoteChangeListener changeListener) {
        voteDetail = detailBean;
        listener = changeListener;
        voteInfo = detailBean.getVoteInfo();
        options = voteInfo.getVoteOptions();
        voteResult = detailBean.getVoteResult();
        maxSelectable = voteInfo.getOptionNum();
        if (null != changeListener) {
            changeListener.onOptionsChanged(options);
        }
    }

    /**
     * True when the vote is over, or when the user has joined and either resultDisplay is 0 or the
     * user owns the vote. Example: joined, resultDisplay 1 and not the owner gives false, so the
     * options show locked instead. voteResult and voteInfo must be set.
     */
    public boolean isVoteEnded() {
        return (1 == voteResult.getOver())
                || (1 == voteResult.getJoin()
                && (voteInfo.getResultDisplay() == 0 || 1 == voteDetail.getIsOwner()));
    }

    @Override
    public int getCount() {
        if (voteDetail == null || voteInfo == null || options == null) {
            return 0;
        }
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A recycled view is reused only when its tag holds a ViewHolder2. Each call rebinds the row,
     * because a recycled row may now show another position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) {
            holder = createViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            initOptionView(holder, convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        bindOption(holder, position);
        return convertView;
    }

    /**
     * Both checkboxes get listeners; updateResultViews later shows only one of them. The listeners
     * read the position from the tag that bindOption sets, so they stay correct after recycling.
     */
    protected void initOptionView(final ViewHolder2 holder, View convertView, final int position) {
        // 单选多选共用文本展示
        holder.setCheckBox((HwCheckBox) convertView.findViewById(R.id.vote_option_checkbox_single));
        holder.setSecondCheckBox(
                (HwCheckBox) convertView.findViewById(R.id.vote_option_checkbox_multi));
        HwTextView titleView = convertView.findViewById(R.id.vote_option_count);
        holder.setTitleView(titleView);
        HwTextView subtitleView = convertView.findViewById(R.id.vote_option_ratio);
        holder.setSubtitleView(subtitleView);

        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, titleView, context.getResources().getDimension(
                R.dimen.emui_text_size_body3));
            TextSizeUtils.applyTextSize(context, subtitleView, context.getResources().getDimension(
                R.dimen.emui_text_size_body3));
        }
        holder.setProgressBar(
                (HwProgressBar) convertView.findViewById(R.id.vote_option_ratio_progressbar));
        holder.setItemView((View) convertView.findViewById(R.id.vote_option_result_container));
        holder.getSecondCheckBox().setEnabled(true);
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(holder, (Integer) v.getTag());
            }
        });
        holder.getSecondCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionChecked(holder, (Integer) v.getTag());
            }
        });
    }

    /**
     * Results are matched to options by index, so the result list must reach every bound position.
     * An ended vote switches the row to results and returns early. If the user joined and
     * resultDisplay is 1, both checkboxes are locked and checked only for the user's own vote,
     * overriding what bindOption just set. All other paths finish in updateResultViews.
     */
    private void updateOptionState(ViewHolder2 holder, final int position) {
        VoteResultBean resultBean = voteResult;
        if (resultBean != null && !CollectionUtil.isEmpty(resultBean.getVoResultList())) {
            List<VoteOptionResultBean> resultBeanList = resultBean.getVoResultList();
            if (!CollectionUtil.isEmpty(resultBeanList)) {
                optionResult = resultBeanList.get(position);
            }
            if (isVoteEnded()) {
                // 已经是结果状态
                bindResult(holder, resultBean.getTotalVotes());
                return;
            }
            if (1 == resultBean.getJoin() && voteInfo.getResultDisplay() == 1) {
                holder.getSecondCheckBox().setEnabled(false);
                holder.getCheckBox().setEnabled(false);
                if ((optionResult != null) && (1 == optionResult.getSelfVote())) {
                    // 如果当前option是已投票项锁定状态
                    holder.getCheckBox().setChecked(true);
                    holder.getSecondCheckBox().setChecked(true);
                } else {
                    // 无论是否已投票项都锁定状态
                    holder.getCheckBox().setChecked(false);
                    holder.getSecondCheckBox().setChecked(false);
                }
            } else {
                holder.getSecondCheckBox().setEnabled(true);
                holder.getCheckBox().setEnabled(true);
            }
        }
        updateResultViews(holder);
    }

    protected void bindOption(final ViewHolder2 holder, final int position) {
        holder.getCheckBox().setTag(position);
        holder.getSecondCheckBox().setTag(position);
        holder.getCheckBox().setChecked(options.get(position).isChecked());
        holder.getSecondCheckBox().setChecked(options.get(position).isChecked());
        updateOptionState(holder, position);
    }

    /**
     * Mode 0 shows the single-choice checkbox; any other mode shows the multi-choice one. The
     * result container is hidden. These visibilities are reset on every bind because bindResult
     * may have hidden them on this recycled row.
     */
    private void updateResultViews(ViewHolder2 holder) {
        View actualView;
        if (voteInfo.getSelectMode() == 0) {
            holder.getCheckBox().setVisibility(View.VISIBLE);
            actualView = holder.getSecondCheckBox();
        } else {
            holder.getSecondCheckBox().setVisibility(View.VISIBLE);
            actualView = holder.getCheckBox();
        }
        actualView.setVisibility(View.GONE);
        holder.getItemView().setVisibility(View.GONE);
    }

    /**
     * optionTotalVotes is the vote's total, so the percentage and progress show this option's
     * share of all votes. A row with no result shows 0. Example: 3 of 8 votes gives progress 3 *
     * 100 / 8 = 37; a total of 0 sets progress to 0 instead of dividing.
     */
    private void bindResult(ViewHolder2 holder, long optionTotalVotes) {
        long votes = 0;
        int votesCountValue = 0;
        int selfVote = 0;
        if (optionResult != null) {
            votes = optionResult.getVotes();
            votesCountValue = (int) optionResult.getVotes();
            selfVote = optionResult.getSelfVote();
        }
        holder.getItemView().setVisibility(View.VISIBLE);
        holder.getCheckBox().setVisibility(View.GONE);
        holder.getSecondCheckBox().setVisibility(View.GONE);
        String votesCount = context.getResources().getQuantityString(R.plurals.gdp_froum_post_vote_join_ticket, votesCountValue,
            NumberFormatter.formatCount(context, votes));
        holder.getTitleView().setText(votesCount);
        holder.getTitleView().setContentDescription(votesCount);
        holder.getSubtitleView().setText(NumberFormatter.formatPercent(votes, optionTotalVotes));
        holder.getSubtitleView()
                .setContentDescription(NumberFormatter.formatPercent(votes, optionTotalVotes));
        if (optionTotalVotes != 0) {
            int progress = (int) (votes * 100 / optionTotalVotes);
            holder.getProgressBar().setProgress(progress);
        } else {
            holder.getProgressBar().setProgress(0);
        }
        holder.getProgressBar().setProgressDrawable(
                context.getResources().getDrawable(1 == selfVote
                ? R.drawable.gdp_forum_post_vote_selfvote_postandimage_progressbar
                : R.drawable.gdp_forum_post_vote_unselfvote_postandimage_progressbar));
    }

    /**
     * Single choice: the clicked option takes the checkbox state and every other option is
     * cleared. Example: A checked, then clicking B leaves only B checked; clicking B again leaves
     * none.
     */
    private void onOptionClicked(ViewHolder2 holder, final int position) {
        options.get(position).setChecked(holder.getCheckBox().isChecked());
        for (int i = 0; i < options.size(); i++) {
            if (i == position) {
                options.get(position).setChecked(options.get(position).isChecked());
            } else {
                options.get(i).setChecked(false);
            }
        }
        if (null != listener) {
            listener.onOptionsChanged(options);
        }
    }

    /**
     * Multi choice: saves the new state, counts the checked options and unchecks this one if the
     * count exceeds maxSelectable. Example: with a limit of 2 and A and B checked, ticking C
     * counts 3, so C is unchecked. With a limit of 0, every tick is undone. The listener is told
     * either way.
     */
    private void onOptionChecked(ViewHolder2 holder, final int position) {
        if (holder.getSecondCheckBox().isChecked()) {
            options.get(position).setChecked(true);
        } else {
            options.get(position).setChecked(false);
        }

        int count = 0;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                count++;
            }
        }

        // Over the allowed number of choices the option is unchecked again
        options.get(position)
                .setChecked(count > maxSelectable
                        ? false
                        : holder.getSecondCheckBox().isChecked());

        // Puts the checkbox back in line with the model so a refused tick disappears on screen.
        holder.getSecondCheckBox().setChecked(options.get(position).isChecked());

        if (null != listener) {
            listener.onOptionsChanged(options);
        }
    }
}
