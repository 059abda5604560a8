/*
 * Lets the user compose a forum vote (title, option texts, result display, select mode, validity
 * period), submits it through ForumService and returns the created vote to the caller. onCreate
 * inflates and adapts the layout, builds the title bar and then the editable list backed by
 * VoteEditAdapter. The adapter reports whether the input is complete through setOkEnabled, which
 * toggles the confirm button. Tapping confirm runs submitVote, then buildVoteInfo, then an
 * asynchronous createVote call, whose callback sets the activity result and finishes. Back and
 * cancel go through a discard confirmation whenever the adapter reports changes.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.CreateVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.response.CreateVoteRsp;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteInfoBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteData;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.support.BaseDialog;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.game.dev.gdp.android.sdk.support.VoteEditAdapter;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenLayoutUtil;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.game.dev.gdp.android.sdk.support.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.support.StringFormatUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ConfirmDialogBase;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建投票信息页面
 */
public class PgsMomentInitiateVotingActivity extends ForumBaseActivity implements VoteEditAdapter.OkStateListener {
    /**
     * Used as the log tag and as the tag of the quit confirmation dialog.
     */
    private static final String TAG = "PgsMomentInitiateVotingActivity";

    /**
     * Holds the editable rows; buildVoteInfo reads them on submit and hasChanges decides whether
     * leaving needs confirmation.
     */
    private VoteEditAdapter voteAdapter;
    private RecyclerView voteInfoList;
    /**
     * The spinner and the confirm button swap visibility in setLoadingVisible.
     */
    private ProgressBar loadingProgress;
    private ImageView rightIcon;
    private View rightTitleLayout;

    /**
     * Only the positive button closes the page and discards the edits; any other button leaves the
     * page open.
     */
    private void onQuitDialogResult(Activity activity, DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            finish();
        }
    }

    /**
     * The confirm button starts disabled until the adapter reports valid input. This must run
     * before any setOkEnabled call, because updateOkState dereferences rightTitleLayout and
     * rightIcon.
     */
    private void initRightTitle(View view) {
        rightTitleLayout = view.findViewById(R.id.hiappbase_right_title_layout);
        rightTitleLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitVote();
            }
        });
        rightIcon = rightTitleLayout.findViewById(R.id.icon2);
        updateOkState(false);
        loadingProgress = view.findViewById(R.id.title_loading);
    }

    private void initTitleText(View view) {
        TextView title = view.findViewById(R.id.title_text);
        title.setText(R.string.gdp_forum_vote_create_title);
    }

    private void onArrowClicked(View view) {
        showQuitConfirm();
    }

    /**
     * While a request is in flight, the confirm button is hidden so it cannot be tapped twice, and
     * the list is disabled. Every completion path calls this again with false.
     */
    private void setLoadingVisible(boolean visible) {
        loadingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightTitleLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        voteInfoList.setEnabled(!visible);
    }

    /**
     * The enabled state draws the normal ok icon. The disabled state draws the same drawable with
     * alpha 51, and disabling the layout also blocks clicks.
     */
    private void updateOkState(boolean enabled) {
        rightTitleLayout.setEnabled(enabled);
        if (enabled) {
            DrawableColorUtils.applyIconBackground(rightIcon, R.drawable.gdp_ic_public_ok, true);
        } else {
            DrawableColorUtils.applyIconBackgroundWithAlpha(rightIcon, R.drawable.gdp_ic_public_ok, false, 51);
        }
    }

    /**
     * Callback from VoteEditAdapter; the adapter decides when the form is complete.
     */
    @Override
    public void setOkEnabled(boolean enabled) {
        updateOkState(enabled);
    }

    /**
     * Loading is always cleared first. On failure the code only logs and stays on the page, so the
     * user can tap confirm again. On success the returned vote id is paired with the submitted
     * bean and handed back under "result_data" with result code -1 (Activity.RESULT_OK).
     */
    private void onCreateVoteResult(VoteInfoBean voteInfoBean, boolean success, CreateVoteRsp rsp) {
        setLoadingVisible(false);
        if (!success) {
            Log2.info(TAG, "create vote info failed" + ", The retCode is " + rsp.getRtnCode()
                    + ";The message is " + rsp.getErrMsg());
            return;
        }

        Log2.warn(TAG, "create vote info success");
        VoteDetailBean voteDetailBean = new VoteDetailBean(rsp.getVoteId(), voteInfoBean, true);
        setResult(-1, new Intent().putExtra("result_data", voteDetailBean));
        finish();
    }

    /**
     * On the first page the container is narrowed to the content width from ScreenLayoutUtil.
     * Otherwise the list's params are adapted and the cancel icon and title are recoloured. The
     * casts require the container's params to be RelativeLayout params and the list's to be
     * LinearLayout params, or a ClassCastException is thrown.
     */
    private void setupLayoutForDevice() {
        PgsMomentCache cache = PgsMomentCache.getInstance();
        if (cache.isFirstPage()) {
            LinearLayout layout = findViewById(R.id.gdp_pgs_moment_vote_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // The params object is changed in place without setLayoutParams. This works because it
            // happens in onCreate, before the first layout pass.
            layoutParams.width = ScreenLayoutUtil.getContentWidth(this, 3);
            applyInfoPadding();
            setTitleBarBackground();
        } else {
            RecyclerView infoList = findViewById(R.id.gdp_pgs_moment_vote_info);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoList.getLayoutParams();
            adaptLayoutParams(layoutParams);
            ImageView upIcon = findViewById(R.id.up);
            TextView titleText = findViewById(R.id.title_text);
            DrawableColorUtils.applyIconBackground(upIcon, R.drawable.gdp_ic_public_cancel, false);
            DrawableColorUtils.applyTextColor(this, titleText, false);
        }
    }

    private void applyInfoPadding() {
        View infoView = findViewById(R.id.gdp_pgs_moment_vote_info);
        int padding = getResources().getDimensionPixelSize(R.dimen.emui_dimens_element_horizontal_large);
        infoView.setPadding(padding, 0, padding, 0);
    }

    private void bindArrowListener(View view) {
        ViewGroup arrowGroup = view.findViewById(R.id.hiappbase_arrow_layout);
        arrowGroup.setOnClickListener(this::onArrowClicked);
    }

    /**
     * Without changes this falls to onBackPressed. That method sees no changes and calls super, so
     * the two methods never loop into each other.
     */
    private void showQuitConfirm() {
        if (voteAdapter.hasChanges()) {
            BaseDialog dialogBuilder = new ConfirmDialogBase(TAG, R.string.gdp_forum_vote_quit_tips, this);
            dialogBuilder.setButtonListener((activity, dialog, which) -> {
                onQuitDialogResult(activity, dialog, which);
            });
            dialogBuilder.show();
        } else {
            onBackPressed();
        }
    }

    /**
     * List order is display order, and buildVoteInfo walks it in the same order. The rows are
     * title (1), two blank options (2), select mode (4), validity (5), result display (3), then a
     * type 6 row that buildVoteInfo ignores.
     */
    private void initVoteData() {
        List<VoteData> items = new ArrayList<>();
        items.add(new VoteData(1));
        items.add(createContentItem());
        items.add(createSelectableOptionItem());
        items.add(createValidityItem());
        items.add(createResultItem());
        items.add(new VoteData(6));
        voteAdapter.setData(items);
    }

    @NonNull
    private VoteData createSelectableOptionItem() {
        // Option values 0, 1 and 2 become the select mode in buildVoteInfo. optionNum starts at 1.
        VoteData item = new VoteData(4, R.string.gdp_forum_vote_selectable_option);
        item.optionList.add(new VoteData.VoteOption(0L, R.string.gdp_forum_vote_single_select));
        item.optionList.add(new VoteData.VoteOption(1L, R.string.gdp_forum_vote_multi_select_option));
        item.optionList.add(new VoteData.VoteOption(2L, R.string.gdp_forum_vote_max_select_item));
        item.optionNum = 1;
        return item;
    }

    /**
     * Decor background and padding come first, then the back arrow, title text and confirm button
     * are wired inside the title layout.
     */
    private void initTitleBar() {
        getWindow().getDecorView().setBackgroundColor(
            getResources().getColor(R.color.gdp_protocol_webview_background_color));
        View titleLayout = findViewById(R.id.gdp_pgs_moment_vote_title);
        ScreenUtils.applyPadding(titleLayout);
        bindArrowListener(titleLayout);
        initTitleText(titleLayout);
        initRightTitle(titleLayout);
    }

    @NonNull
    private VoteData createValidityItem() {
        // Values are milliseconds: 86400000 = 24*60*60*1000 (one day), 604800000 = 7 days,
        // 2592000000 = 30 days. The last exceeds int range, hence long literals. The value -1
        // marks the custom choice. buildVoteInfo sends expireTime, not these values.
        VoteData item = new VoteData(5, R.string.gdp_forum_vote_validity_period);
        item.optionList.add(new VoteData.VoteOption(86400000L, R.string.gdp_forum_vote_one_day));
        item.optionList.add(new VoteData.VoteOption(604800000L, R.string.gdp_forum_vote_one_week));
        item.optionList.add(new VoteData.VoteOption(2592000000L, R.string.gdp_forum_vote_one_month));
        item.optionList.add(new VoteData.VoteOption(-1L, R.string.gdp_forum_vote_customization));
        // default expiry: one day from now
        item.expireTime = StringFormatUtil.toExpireTime(System.currentTimeMillis() + 86400000L);
        return item;
    }

    private void initVoteList() {
        // Assigned here, and setLoadingVisible uses it, so submit must not run before this.
        voteInfoList = findViewById(R.id.gdp_pgs_moment_vote_info);
        ScreenUtils.applyPadding(voteInfoList);
        voteAdapter = new VoteEditAdapter(this);
        voteInfoList.setLayoutManager(new LinearLayoutManager(this));
        voteInfoList.setAdapter(voteAdapter);
        // Turning off change animations makes item changes rebind rows without the crossfade.
        RecyclerView.ItemAnimator itemAnimator = voteInfoList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The listener is registered before setData, so any state the adapter reports for the
        // initial rows reaches the button.
        voteAdapter.setOkStateListener(this);
        initVoteData();
    }

    @NonNull
    private VoteData createContentItem() {
        // The two empty strings give the form two blank option inputs to start with.
        VoteData item = new VoteData(2);
        item.options.add("");
        item.options.add("");
        return item;
    }

    @NonNull
    private VoteData createResultItem() {
        VoteData item = new VoteData(3, R.string.gdp_forum_vote_result);
        item.optionList.add(new VoteData.VoteOption(0L, R.string.gdp_forum_vote_instant_display));
        item.optionList.add(new VoteData.VoteOption(1L, R.string.gdp_forum_vote_roting_closed_display));
        return item;
    }

    /**
     * Vote type is fixed at 0. Cases 3 and 4 look up the chosen entry by selectedIndex and narrow
     * its long value to int.
     */
    private VoteInfoBean buildVoteInfo() {
        VoteInfoBean voteInfoBean = new VoteInfoBean();
        voteInfoBean.setVoteType(0);
        // item types: 1 title, 2 options, 3 result display, 4 selectable options, 5 validity period
        for (VoteData data : voteAdapter.getData()) {
            switch (data.type) {
                case 1:
                    voteInfoBean.setTitle(data.title);
                    break;
                case 2:
                    List<VoteOptionBean> optionBeans = new ArrayList<>();
                    // Order is 1-based in list position, e.g. options ["A","B"] become orders 1
                    // and 2.
                    for (int i = 0; i < data.options.size(); i++) {
                        VoteOptionBean optionBean = new VoteOptionBean();
                        optionBean.setTitle(data.options.get(i));
                        optionBean.setOrder(i + 1);
                        optionBeans.add(optionBean);
                    }
                    voteInfoBean.setVoteOptions(optionBeans);
                    break;
                case 3:
                    // For example, selectedIndex 1 picks value 1L, so resultDisplay becomes 1.
                    voteInfoBean.setResultDisplay((int) data.optionList.get(data.selectedIndex).value);
                    break;
                case 4:
                    voteInfoBean.setSelectMode((int) data.optionList.get(data.selectedIndex).value);
                    voteInfoBean.setOptionNum(data.optionNum);
                    break;
                case 5:
                    voteInfoBean.setExpireTime(data.expireTime);
                    break;
                default:
                    break;
            }
        }
        return voteInfoBean;
    }

    /**
     * Without a network connection the code only shows a toast, and the loading state is never
     * entered. If fillVoteInfo rejects the bean, the request is never sent and loading is cleared.
     */
    private void submitVote() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastHelper.showAsync(getString(R.string.gdp_forum_base_no_network_warning));
            return;
        }

        setLoadingVisible(true);
        VoteInfoBean bean = buildVoteInfo();
        CreateVoteReq req = new CreateVoteReq();
        if (!req.fillVoteInfo(bean)) {
            Log2.info(TAG, "create vote info failed");
            setLoadingVisible(false);
            return;
        }

        // The callback gets the same bean that was sent, so the result can carry it without
        // rebuilding.
        ForumService.getInstance().createVote(this, req, (success, rsp) -> {
            onCreateVoteResult(bean, success, rsp);
        });
    }

    private void initPageBackground() {
        DrawableColorUtils.applyPageBackground((RelativeLayout) findViewById(R.id.gdp_pgs_moment_initinate_vote_layout));
    }

    private void setTitleBarBackground() {
        View titleLayout = findViewById(R.id.gdp_pgs_moment_vote_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.emui_navigationbar_bg));
    }

    /**
     * The system back key follows the same discard confirmation as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        if (voteAdapter.hasChanges()) {
            showQuitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * setContentView must precede every findViewById. initTitleBar must precede initVoteList
     * because the adapter's listener and setLoadingVisible use the title bar views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.gdp_activity_pgs_moment_initinate_voting);
        adaptRootLayout(findViewById(R.id.gdp_pgs_moment_initinate_vote_layout));
        setupLayoutForDevice();
        initPageBackground();
        initTitleBar();
        initVoteList();
    }
}
