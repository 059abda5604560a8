/*
 * Shows one forum comment row with avatar, author name, time, floor number and an optional delete
 * menu. build picks the regular or age-adapter layout, finds the views, wires the name view to a
 * fake name view, and creates a popup menu holding a single delete entry; setData then fills each
 * view from the data and shows the more button only for deletable comments. Deletion runs from the
 * more button to the popup, to the delete entry, to a confirmation dialog whose callback posts a
 * DeletePostEvent with the stored post id. The name width is derived from the floor label's
 * measured text, so the floor is bound before the user info.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeletePostEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.RangeBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.MenuPopup;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.NickNameFakeView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.UserInfoTextView;
import com.huawei.game.dev.gdp.android.sdk.support.DeletePostDialog;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.support.StringFormatUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextMeasureUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlayerWithFloorCard<C extends PlayerWithFloorCardData> extends FLCard<PlayerWithFloorCardData> {
    private ImageView avatarView;

    /**
     * Holds the latest avatar request so the next bind can clear it before starting another.
     */
    private SimpleTarget<Bitmap> avatarTarget;

    private UserInfoTextView userInfoView;

    private MenuPopup popupMenu;

    private View moreButton;

    private TextView timeView;

    private TextView floorView;

    private FLContext flContext;

    /**
     * Set by each setData and read later by the delete dialog and the event it posts, so both use
     * the comment that was bound last.
     */
    private long postId;

    /**
     * The dialog receives the post id and a callback that runs refresh, which posts a
     * DeletePostEvent for that id.
     */
    private void showDeleteDialog() {
        DeletePostDialog deleteDialog = new DeletePostDialog(flContext.getContext(),
            postId, () -> refresh());
        deleteDialog.show();
    }

    /**
     * Screen width less the largest start padding and the margin with insets;
     * calculateContentWidth subtracts the row's fixed parts from this.
     */
    protected int getAvailableWidth() {
        return ScreenUtils.getScreenWidth(flContext.getContext())
            - ScreenUtils.getMaxPaddingStart(flContext.getContext())
            - ScreenUtils.getMarginWithInset(flContext.getContext());
    }

    private void refresh() {
        notifyCommentChanged();
    }

    private void notifyCommentChanged() {
        DeletePostEvent.builder().setPid(postId).build().post();
    }

    private void bindClick() {
        moreButton.setOnClickListener(this::onMoreClicked);
    }

    /**
     * Formats the comment's age as a range from createTime to the current time in milliseconds.
     */
    private void bindContent(PlayerWithFloorCardData data) {
        RangeBean rangeBean = new RangeBean();
        rangeBean.setStart(data.createTime);
        rangeBean.setEnd(String.valueOf(System.currentTimeMillis()));
        timeView.setText(StringFormatUtil.formatTime(flContext.getContext(), rangeBean));
    }

    private void bindPostId(PlayerWithFloorCardData data) {
        postId = data.postId;
    }

    /**
     * Cancels the previous comment's load and sets the placeholder first, so a reused view does
     * not keep or later receive a previous avatar while loading or when the URL is empty.
     */
    private void bindAvatar(PlayerWithFloorCardData data) {
        Glide.with(flContext.getContext()).clear(avatarTarget);
        avatarView.setImageResource(R.drawable.gdp_placeholder_base_account_header);
        if (!TextUtils.isEmpty(data.avatarUrl)) {
            avatarTarget = Glide.with(flContext.getContext())
                .asBitmap()
                .load(data.avatarUrl)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.gdp_placeholder_base_account_header))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap,
                        @Nullable Transition<? super Bitmap> glideAnimation) {
                        if (bitmap == null) {
                            return;
                        }
                        avatarView.setImageBitmap(bitmap);
                    }
                });
        }
    }

    /**
     * Copies the user fields into a fresh UserProfile; the content width is set before the profile
     * and already reflects the floor text bound just before in setData.
     */
    private void bindUserInfo(PlayerWithFloorCardData data) {
        UserProfile profile = new UserProfile();
        profile.setDisplayName(data.displayName);
        profile.setLoginState(data.loginState);
        profile.setAccessToken(data.accessToken);
        profile.setEnabled(data.enabled);
        profile.setType(data.userType);
        userInfoView.setContentWidth(calculateContentWidth());
        userInfoView.setData(profile);
    }

    /**
     * A floor of 0 or less hides the floor label and empties it, so its old text takes no width
     * from the name.
     */
    private void bindFloor(PlayerWithFloorCardData data) {
        if (data.floor > 0) {
            floorView.setVisibility(View.VISIBLE);
            floorView.setText(flContext.getContext()
                    .getString(R.string.gdp_forum_post_comment_floor, data.floor));
        } else {
            floorView.setText("");
            floorView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: an available width of 1000 minus three padding_l of 24 (72), two padding_m of 16
     * (32), an icon of 96, a more button of 72 and a floor label of 60 gives 1000 - 72 - 32 - 96 -
     * 72 - 60 = 668.
     */
    private int calculateContentWidth() {
        // Measures the floor label's current text, so it must already hold this comment's floor
        // when this runs.
        int floorWidth = TextMeasureUtil.measureWidth(floorView,
                floorView.getText().toString());
        int poster = flContext.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.gdp_card_icon_size_small);
        int moreButtonWidth = flContext.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.gdp_ui_24dp);
        int padding = flContext.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.padding_l);
        int innerMargin = flContext.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.padding_m);
        return getAvailableWidth() - padding * 3 - innerMargin * 2
                - poster - moreButtonWidth - floorWidth;
    }

    private void updateMoreVisibility(PlayerWithFloorCardData data) {
        // Only deletable comments show the more button, so the delete menu cannot be opened on
        // others.
        if (data.isDeletable()) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * The menu holds one entry, the localized delete label; onMenuItemClick matches clicks against
     * that same string, so both must use the same resource.
     */
    private void initPopupMenu() {
        List<String> menuItems = new ArrayList<>();
        menuItems.add(flContext.getContext()
            .getString(R.string.gdp_forum_comments_popmenu_delete));
        popupMenu = new MenuPopup(flContext.getContext(), moreButton, menuItems);
        popupMenu.setOnItemClickListener((parent, view, position, id) -> onMenuItemClick(parent, view, position, id));
    }

    /**
     * Toggles the popup: a click while it is shown dismisses it, otherwise it opens.
     */
    private void onMoreClicked(View view) {
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else {
            popupMenu.show();
        }
    }

    private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row is cast to a TextView, and the action is chosen by comparing its text
        // with the delete label rather than by position.
        String menuItem = ((TextView) view).getText().toString();
        // An empty label only logs and returns, leaving the popup open.
        if (TextUtils.isEmpty(menuItem)) {
            Log2.debug("PlayerWithFloorCard", "get empty menu");
            return;
        } else if (Objects.equals(menuItem,
            flContext.getContext().getString(R.string.gdp_forum_comments_popmenu_delete))) {
            showDeleteDialog();
        }
        popupMenu.dismiss();
    }

    /**
     * Widens the fake name view by the same extras given to setOffsets in build, 40dp plus two
     * padding_l. Example: a width of 300 at density 3 with padding_l 24 gives 300 + 120 + 48 =
     * 468.
     */
    private static void updateFakeViewWidth(FLContext flContext, NickNameFakeView fakeView, int width) {
        int newWidth = width + DensityUtil.dp2px(flContext.getContext(), 40)
            + flContext.getContext().getResources().getDimensionPixelSize(R.dimen.padding_l) * 2;
        fakeView.setWidth(newWidth);
    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup group, PlayerWithFloorCardData data) {
        // Order matters: bindFloor sets the floor text before bindUserInfo measures it for the
        // name width.
        bindAvatar(data);
        bindContent(data);
        bindFloor(data);
        bindUserInfo(data);
        bindPostId(data);
        updateMoreVisibility(data);
    }

    @Override
    protected View build(FLContext flContext, ViewGroup container) {
        this.flContext = flContext;
        int layout = R.layout.gdp_applistitem_forum_comment;
        // Age-adapter mode uses its own layout and, further down, the body3 text size for the time
        // and floor labels.
        if (TextSizeUtils.isAgeAdapterMode(flContext.getContext())) {
            layout = R.layout.gdp_ageadapter_applistitem_forum_comment;
        }
        View rootView = LayoutInflater.from(flContext.getContext())
            .inflate(layout, container, false);
        avatarView = rootView.findViewById(R.id.comment_user_image);
        NickNameFakeView fakeView = rootView.findViewById(R.id.comment_user_name_top_fake);
        // The offsets are padding_l and 40dp plus padding_l, the same amounts updateFakeViewWidth
        // adds to a width.
        fakeView.setOffsets(flContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.padding_l), DensityUtil
            .dp2px(flContext.getContext(), 40)
            + flContext.getContext().getResources().getDimensionPixelSize(R.dimen.padding_l));
        userInfoView = rootView.findViewById(R.id.comment_user_name);
        userInfoView.setFakeView(fakeView);
        // Each width the name view reports is widened by updateFakeViewWidth before it is applied
        // to the fake view.
        userInfoView.setUserFakeViewChangeListener(dm -> updateFakeViewWidth(flContext, fakeView, dm));
        userInfoView.setShowModeratorStamp(true);
        userInfoView.setShowHostStamp(true);
        // Puts the host stamp's priority one above the moderator stamp's.
        userInfoView.setHostPriority(userInfoView.getModeratorStampPriority() + 1);
        timeView = rootView.findViewById(R.id.comment_time);
        floorView = rootView.findViewById(R.id.comment_floor);
        if (TextSizeUtils.isAgeAdapterMode(flContext.getContext())) {
            TextSizeUtils.applyTextSize(flContext.getContext(), timeView,
                    flContext.getContext().getResources().getDimension(R.dimen.gdp_text_size_body3));
            TextSizeUtils.applyTextSize(flContext.getContext(), floorView,
                    flContext.getContext().getResources().getDimension(R.dimen.gdp_text_size_body3));
        }
        moreButton = rootView.findViewById(R.id.comment_more_image);
        // The popup is created once per built view and anchors on the more button, so the button
        // must be found first.
        initPopupMenu();
        bindClick();
        return rootView;
    }
}
