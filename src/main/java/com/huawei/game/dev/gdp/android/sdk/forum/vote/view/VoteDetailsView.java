/*
 * Shows one forum vote (title, selection rule, option list, voter count, expiry or closed state)
 * and lets the player cast a vote. setData stores the vote and picks one of three option adapters
 * by vote type. Each adapter's change callback ends in refreshOptions, which rebuilds selectedIds
 * and enables the join button only when the checked count fits the select mode. Pressing join
 * signs in, checks statusCode, then sends the selected ids as a comma-joined string. A successful
 * reply goes to refreshResult, which hides the join row, updates counts and hands the result to
 * the active adapter.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicProfilesReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.JoinVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.response.JoinVoteRes;
import com.huawei.game.dev.gdp.android.sdk.forum.response.TopicProfile;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionResultBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteResultBean;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.support.LoginLauncher;
import com.huawei.game.dev.gdp.android.sdk.support.LoginCallback;
import com.huawei.game.dev.gdp.android.sdk.support.VoteOptionAdapter;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.game.dev.gdp.android.sdk.support.VoteListAdapter;
import com.huawei.game.dev.gdp.android.sdk.support.NumberFormatter;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.DefaultOptionAdapter;
import com.huawei.game.dev.gdp.android.sdk.support.GameBoxJumpHandler;
import com.huawei.game.dev.gdp.android.sdk.support.ImagePreviewLauncher;
import com.huawei.game.dev.gdp.android.sdk.support.UserService;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.TopicProfileCallback;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.LayoutDirectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.StringFormatUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class VoteDetailsView extends LinearLayout {
    private static final String TAG = "ForumVoteDetailsView";

    /**
     * Alpha for the join button while the selection is invalid; refreshOptions sets it back to 1.0
     * when the selection fits the mode.
     */
    private static final float DISABLED_BUTTON_ALPHA = 0.38f;

    /**
     * Set in setData from the bean's vote id and sent as the request's vote id in submitJoin.
     */
    private long topicId;

    /**
     * Set in setData from its tid parameter and sent as the request's tid in submitJoin.
     */
    private long forumId;

    /**
     * Checked by canJoin before a vote is sent; values 1, 2 and 3 block joining with a toast.
     */
    private int statusCode;

    private VoteInfoBean voteInfo;

    private VoteDetailBean voteDetail;

    private VoteOptionAdapter imageAdapter;

    private VoteListAdapter textAdapter;

    private DefaultOptionAdapter defaultAdapter;

    /**
     * Option ids of the checked options, cleared and rebuilt on every refreshOptions call and read
     * by submitJoin.
     */
    private final List<Long> selectedIds = new ArrayList<>();

    private HwTextView titleText;

    private HwTextView selectModeText;

    private HwTextView totalVoterText;

    private NoScrollListView optionListView;

    private HwTextView expireTimeText;

    private LinearLayout joinLayout;

    private View dividerLine;

    private HwButton joinButton;

    /**
     * Reused between previews: openImageViewer clears and refills it from the current options each
     * time.
     */
    private final ArrayList<ImageBean> imageBeans = new ArrayList<>();

    /**
     * initView runs here, so the views, the adapters and the disabled join button exist before
     * setData is called.
     */
    public VoteDetailsView(Context context) {
        super(context);
        initView();
    }

    public void setData(VoteDetailBean voteDetailBean, long tid, int statusCode) {
        this.voteDetail = voteDetailBean;
        this.forumId = tid;
        this.statusCode = statusCode;
        // voteInfo must be assigned before bindAdapter and the text updates below, since all of
        // them read it.
        this.voteInfo = voteDetailBean.getVoteInfo();
        this.topicId = voteDetailBean.getVoteId();
        bindAdapter(voteDetailBean);

        this.titleText.setText(voteInfo.getTitle());
        updateSelectModeText();
        updateExpireText(voteDetailBean);
    }

    /**
     * Mode 0 is single choice, mode 1 shows the exact count isSelectionValid demands, and mode 2
     * shows the upper limit; any other mode leaves the text as it was.
     */
    private void updateSelectModeText() {
        int optionNum = voteInfo.getOptionNum();
        if (voteInfo.getSelectMode() == 0) {
            selectModeText.setText(R.string.gdp_forum_vote_single_select);
        } else if (voteInfo.getSelectMode() == 1) {
            String str = getContext().getResources().getQuantityString(
                    R.plurals.gdp_forum_vote_multi_select, optionNum, optionNum);
            selectModeText.setText(str);
        } else if (voteInfo.getSelectMode() == 2) {
            // Unlike mode 1, the count shown here goes through LayoutDirectionUtil.formatNumber,
            // while the raw count still picks the plural form.
            String str = getContext().getResources().getQuantityString(
                    R.plurals.gdp_forum_vote_max_select_option, optionNum,
                    LayoutDirectionUtil.formatNumber(optionNum));
            selectModeText.setText(str);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.gdp_activity_pgs_moment_vote_detail, this);
        titleText = view.findViewById(R.id.vote_title_text);

        selectModeText = view.findViewById(R.id.vote_select_mode_text);
        totalVoterText = view.findViewById(R.id.total_voter_text);
        optionListView = view.findViewById(R.id.vote_option_listview);
        expireTimeText = view.findViewById(R.id.vote_expire_time_text);
        joinButton = view.findViewById(R.id.vote_join_button);
        joinLayout = view.findViewById(R.id.ll_vote_join_layout);

        dividerLine = view.findViewById(R.id.devider_line_bottom);

        defaultAdapter = new DefaultOptionAdapter(getContext());
        imageAdapter = new VoteOptionAdapter(getContext());
        textAdapter = new VoteListAdapter(getContext());

        // In age-adapter mode the title gets the body1 size and the other three texts get body3.
        if (TextSizeUtils.isAgeAdapterMode(getContext())) {
            TextSizeUtils.applyTextSize(getContext(), titleText,
                    getContext().getResources().getDimension(R.dimen.emui_text_size_body1));
            TextSizeUtils.applyTextSize(getContext(), selectModeText,
                    getContext().getResources().getDimension(R.dimen.emui_text_size_body3));
            TextSizeUtils.applyTextSize(getContext(), totalVoterText,
                    getContext().getResources().getDimension(R.dimen.emui_text_size_body3));
            TextSizeUtils.applyTextSize(getContext(), expireTimeText,
                    getContext().getResources().getDimension(R.dimen.emui_text_size_body3));
        }

        bindListeners();
    }

    private void bindListeners() {
        imageAdapter.setOnOptionClickListener(this::openImageViewer);
        textAdapter.setOnVoteClickListener(this::openTopicDetail);

        // A click first goes through sign-in; only onSuccess continues to the status check and the
        // submit.
        joinButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                UserService.getInstance().signIn(VoteDetailsView.this.getContext(),
                        PgsMomentTopicDetailActivity.class, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        joinIfLoggedIn();
                    }

                    @Override
                    public void onFailure() {
                        Log2.info(TAG, "check user status failed");
                    }

                    @Override
                    public void onCancel() {
                        LoginLauncher.launch(this);
                    }
                });
            }
        });

        // The button starts unclickable and dimmed until refreshOptions sees a selection that fits
        // the mode.
        joinButton.setClickable(false);
        joinButton.setAlpha(DISABLED_BUTTON_ALPHA);
    }

    private void joinIfLoggedIn() {
        if (canJoin()) {
            submitJoin();
        }
    }

    /**
     * Type 0 uses the default adapter with a 4dp top padding, type 1 uses the image adapter, and
     * any other type uses the text adapter. The divider is hidden only for types 0 and 1.
     */
    private void bindAdapter(VoteDetailBean voteDetailBean) {
        if (voteInfo.getVoteType() == 0) {
            defaultAdapter.bindVote(voteDetailBean, this::refreshDefaultAdapter);
            optionListView.setPadding(0, DensityUtil.dp2px(getContext(), 4), 0, 0);
            optionListView.setAdapter(defaultAdapter);
            dividerLine.setVisibility(GONE);
        } else if (voteInfo.getVoteType() == 1) {
            dividerLine.setVisibility(GONE);
            imageAdapter.bindVote(voteDetailBean, this::refreshImageAdapter);
            optionListView.setAdapter(imageAdapter);
        } else {
            textAdapter.bindVote(voteDetailBean, this::refreshTextAdapter);
            optionListView.setAdapter(textAdapter);
        }
    }

    private void refreshDefaultAdapter(List<VoteOptionBean> list) {
        refreshOptions(list, defaultAdapter);
    }

    private void refreshImageAdapter(List<VoteOptionBean> list) {
        refreshOptions(list, imageAdapter);
    }

    private void refreshTextAdapter(List<VoteOptionBean> list) {
        refreshOptions(list, textAdapter);
    }

    /**
     * Counts the checked options and toggles the join button. For example, with mode 1 and
     * optionNum 3, two checked options leave the button disabled. With mode 2 and optionNum 3, the
     * same two checked options enable it.
     */
    private void refreshOptions(List<VoteOptionBean> list, BaseAdapter adapter) {
        selectedIds.clear();
        final int selectMode = voteInfo.getSelectMode();
        final int optionNum = voteInfo.getOptionNum();
        int selected = 0;
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).isChecked()) {
                selectedIds.add(list.get(i).getVoteOptionId());
                selected++;
            }
        }
        if (isSelectionValid(selected, selectMode, optionNum)) {
            joinButton.setClickable(true);
            joinButton.setEnabled(true);
            joinButton.setAlpha(1.0f);
        } else {
            joinButton.setClickable(false);
            joinButton.setEnabled(false);
            joinButton.setAlpha(DISABLED_BUTTON_ALPHA);
        }
        // The adapter is redrawn after the button state so the checked marks match the new
        // selection.
        adapter.notifyDataSetChanged();
    }

    private void submitJoin() {
        // Joins the ids with commas and no trailing separator, e.g. ids 11, 12, 13 become
        // "11,12,13".
        StringBuilder voIds = new StringBuilder();
        for (int i = 0; i < selectedIds.size(); i++) {
            voIds.append(selectedIds.get(i));
            if (i < selectedIds.size() - 1) {
                voIds.append(",");
            }
        }
        JoinVoteReq req = new JoinVoteReq();
        req.setVoIds(voIds.toString());
        req.setVoteId(topicId);
        req.setTid(forumId);
        // The reply is handled in onJoinResult.
        ForumService.getInstance().joinVote(getContext(), req, (success, res) -> {
            onJoinResult(success, res);
        });
    }

    /**
     * On failure only a log line is written; the join row and the current selection stay as they
     * were.
     */
    private void onJoinResult(boolean success, JoinVoteRes res) {
        if (!success) {
            Log2.info(TAG, "join vote failed, The retCode is " + res.getRtnCode()
                    + ";The message is " + res.getErrMsg());
            return;
        }
        Log2.warn(TAG,"join vote success");
        refreshResult(res.getVoteResult());
        joinLayout.setVisibility(GONE);
    }

    /**
     * Public so callers can push a result in from outside. It also stores the result in
     * voteDetail, which the active adapter then reads to draw per-option results.
     */
    public void refreshResult(VoteResultBean result) {
        joinLayout.setVisibility(GONE);
        setTotalPeople(result);
        // May set the result's join flag to 1 before it is stored, so adapters see the player as
        // joined.
        setVoteOverAndJoin(result);

        voteDetail.setVoteResult(result);
        Log2.warn(TAG, "notifyDataSetChanged, VoteType: " + voteInfo.getVoteType());
        // Only types 0, 1 and 2 reach an adapter here; any other type is only logged.
        switch (voteInfo.getVoteType()) {
            case 0:
                defaultAdapter.setVoteDetail(voteDetail);
                defaultAdapter.notifyDataSetChanged();
                break;
            case 1:
                imageAdapter.setVoteDetail(voteDetail);
                imageAdapter.notifyDataSetChanged();
                break;
            case 2:
                textAdapter.setVoteDetail(voteDetail);
                textAdapter.notifyDataSetChanged();
                break;
            default:
                Log2.warn(TAG, "vote info type:" + voteInfo.getVoteType());
                break;
        }
    }

    /**
     * A null result counts as zero voters. The long total is cast to int only to choose the plural
     * form, while the full long is formatted for display.
     */
    private void setTotalPeople(VoteResultBean result) {
        long totalVoters = 0;
        int voter = 0;
        if (result != null) {
            totalVoters = result.getTotalVoters();
            voter = (int) totalVoters;
        }
        String totalPeople = getContext().getResources()
                .getQuantityString(R.plurals.gdp_forum_post_vote_join_people, voter,
                        NumberFormatter.formatCount(getContext(), totalVoters));
        totalVoterText.setText(totalPeople);
    }

    /**
     * Only ever raises join to 1, when any option reports selfVote 1; it never clears the flag.
     */
    private void setVoteOverAndJoin(VoteResultBean result) {
        List<VoteOptionResultBean> optionList = result.getVoResultList();
        if (CollectionUtil.isEmpty(optionList)) {
            return;
        }
        for (VoteOptionResultBean bean : optionList) {
            if (bean.getSelfVote() == 1) {
                result.setJoin(1);
                break;
            }
        }
    }

    /**
     * n is the tapped option's position and becomes the preview's start index. Every option is
     * added, with the full image path and the compressed path as thumbnail.
     */
    private void openImageViewer(int n) {
        Context context = getContext();
        imageBeans.clear();
        List<VoteOptionBean> optionList = voteInfo.getVoteOptions();
        for (int i = 0; i < optionList.size(); i++) {
            ImageBean imageBean = new ImageBean();
            imageBean.setImgUrl(optionList.get(i).getImgFilePath());
            imageBean.setThumbnail(optionList.get(i).getCompressImgFilePath());
            imageBeans.add(imageBean);
        }
        ImagePreviewLauncher.launch(context, n, imageBeans, true);
    }

    /**
     * Four outcomes follow. With no result, the expiry shows and the join row is visible. With
     * over == 1, the closed text shows and the row is hidden. With an open vote not yet joined,
     * the expiry shows with the row visible. With an open vote already joined, the expiry shows
     * and the row is hidden.
     */
    private void updateExpireText(VoteDetailBean voteDetailBean) {
        VoteResultBean result = voteDetailBean.getVoteResult();
        setTotalPeople(result);
        // The end-time template is trimmed before the expiry time is filled in by
        // StringFormatUtil.format.
        String endTime = getContext().getString(R.string.gdp_forum_vote_end_time).trim();
        String voteExpireTime = StringFormatUtil.format(endTime, voteInfo.getExpireTime());
        if (result == null) {
            expireTimeText.setText(voteExpireTime);
            joinLayout.setVisibility(VISIBLE);
        } else {
            if (result.getOver() == 1) {
                expireTimeText.setText(getContext().getString(R.string.gdp_forum_post_vote_is_closed));
            } else {
                expireTimeText.setText(voteExpireTime);
                if (result.getJoin() != 1) {
                    joinLayout.setVisibility(VISIBLE);
                    return;
                }
            }
            joinLayout.setVisibility(GONE);
        }
    }

    /**
     * position comes from the text adapter's vote click. It returns quietly when there are no
     * options or that entry is null.
     */
    private void openTopicDetail(int position) {
        if (CollectionUtil.isEmpty(voteInfo.getVoteOptions())
                || voteInfo.getVoteOptions().get(position) == null) {
            return;
        }
        Context context = getContext();
        String tid = String.valueOf(voteInfo.getVoteOptions().get(position).getRefTid());
        ForumTopicProfilesReq req;
        // If building the request throws, the game box jump is used for this tid instead of the
        // profile lookup.
        try {
            req = new ForumTopicProfilesReq(tid);
        } catch (RuntimeException e) {
            Log2.debug(TAG, "ForumTopicProfilesReq init fail");
            GameBoxJumpHandler.jumpToGameBoxWithDialog(context, "tid|" + tid);
            return;
        }
        // The signed-in user id is read before the asynchronous lookup and compared in onResult.
        String userId = PgsMomentCache.getInstance().getAccount().getUserId();
        ForumService.getInstance().getTopicProfiles(context, req,
                new TopicProfileCallback() {
                    @Override
                    public void onResult(TopicProfile topicProfile) {
                        // The in-app detail page opens only when the topic's user id is the signed-in
                        // player's. Every other outcome, including failure and error, uses the game
                        // box jump.
                        if (userId.equals(String.valueOf(topicProfile.getUserId()))) {
                            Intent intent = new Intent(context, PgsMomentTopicDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tid", tid);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            GameBoxJumpHandler.jumpToGameBoxWithDialog(context, "tid|" + tid);
                        }
                    }

                    @Override
                    public void onFailure() {
                        GameBoxJumpHandler.jumpToGameBoxWithDialog(context, "tid|" + tid);
                    }

                    @Override
                    public void onError(String errorCode) {
                        GameBoxJumpHandler.jumpToGameBoxWithDialog(context,"tid|" + tid);
                    }
                });
    }

    /**
     * Passes isMyTopic as false, so status 2 blocks joining here as well as 1 and 3.
     */
    private boolean canJoin() {
        return checkStatusToast(getContext(), statusCode, false);
    }

    // Shows a toast and returns false when the status does not allow voting.
    public static boolean checkStatusToast(Context context, int statusCode, boolean isMyTopic) {
        // -1 means no toast. Status 3, and status 2 when isMyTopic is false, use the 400008 toast;
        // status 1 uses the 400006 toast. For example, status 2 with isMyTopic true returns true.
        int tip = -1;
        if (statusCode == 3) {
            tip = R.string.gdp_forum_base_error_400008_toast;
        } else if (statusCode == 1) {
            tip = R.string.gdp_forum_base_error_400006_toast;
        } else if (!isMyTopic) {
            if (statusCode == 2) {
                tip = R.string.gdp_forum_base_error_400008_toast;
            }
        }
        // Only a matched status sets tip above zero, so the toast and the false return go
        // together.
        if (tip > 0) {
            ToastHelper.showAsync(context.getString(tip));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Mode 0 needs exactly one checked option, mode 1 exactly optionNum, and mode 2 between 1 and
     * optionNum. For example, mode 2 with optionNum 3 and 0 checked returns false. Unknown modes
     * are logged and return false.
     */
    private boolean isSelectionValid(int selected, int selectMode, int optionNum) {
        switch (selectMode) {
            case 0:
                if (selected != 1) {
                    return false;
                }
                break;
            case 1:
                if (selected != optionNum) {
                    return false;
                }
                break;
            case 2:
                if (selected > optionNum || selected == 0) {
                    return false;
                }
                break;
            default:
                Log2.warn(TAG, "selectMode :" + selectMode);
                return false;
        }
        return true;
    }
}
