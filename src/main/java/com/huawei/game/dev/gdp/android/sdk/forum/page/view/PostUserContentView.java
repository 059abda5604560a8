/*
 * Builds the header row of a forum post: avatar, a user info line (nickname, stamps, duties) and
 * the posting time. initViews inflates the layout, hands the nickname fake view to the user info
 * view, and registers this view as that view's width listener so the fake view can be resized in
 * onFakeWidthChanged. updateContent fills the avatar and user info from a MediaMeta and the time
 * from a RangeBean, then rebuilds the accessibility description from the texts now shown. Taps on
 * the avatar and the fake nickname view reach onUserContentClick, while other taps on the row
 * reach onUserContentClickWithFlag(false). Both go through the listener set by
 * setUserContentClickLisenter and do nothing while it is unset.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.SafeClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.MediaMeta;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.RangeBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.NickNameFakeView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.UserInfoTextView;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ForumImageUtil;
import com.huawei.game.dev.gdp.android.sdk.support.StringFormatUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.UserContentClickListener;
import com.huawei.game.dev.gdp.android.sdk.support.UserProfile;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class PostUserContentView extends RelativeLayout implements UserInfoTextView.FakeViewWidthListener {

    /**
     * Stored by initViews and used later for resources, image loading and time formatting.
     */
    private Context context;

    private ImageView avatarView;

    private UserInfoTextView userInfoView;

    private NickNameFakeView nickNameFakeView;

    private HwTextView postTimeView;

    /**
     * inflate with a non-null parent attaches the layout to this view and returns that parent, so
     * rootView is this view itself.
     */
    private View rootView;

    /**
     * 用户内容（头像、昵称、整体区域）的点击监听
     */
    private UserContentClickListener clickListener;

    public PostUserContentView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Creates a fresh UserProfile on every update, so nothing from an earlier post's profile
     * carries over into the user info view.
     */
    private UserProfile buildUserInfo(MediaMeta mMediaMeta) {
        UserProfile userProfile = new UserProfile();
        // The card's fields carry the user row: url the nickname, format the duties, sizeLevel the
        // host stamp, height the moderator stamp, width the identity flag (name is the avatar).
        userProfile.setDisplayName(mMediaMeta.getUrl());
        userProfile.setLoginState(mMediaMeta.getSizeLevel());
        userProfile.setAccessToken(mMediaMeta.getFormat());
        userProfile.setEnabled(mMediaMeta.getHeight());
        userProfile.setType(mMediaMeta.getWidth());
        return userProfile;
    }

    public PostUserContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Only in age-adapter mode, and only when the views and the nickname exist, this lines up the
     * nickname and the avatar vertically. Whichever of the two is shorter gets a top margin of
     * half the height difference, provided its params are LinearLayout params.
     */
    private void adjustAvatarMargin() {
        if (avatarView == null || userInfoView == null) {
            return;
        }

        if (!TextSizeUtils.isAgeAdapterMode(context)) {
            return;
        }
        View nickNameView = userInfoView.getUserNikeNameView();
        if (nickNameView == null) {
            return;
        }

        // MeasureSpec.getSize(0) is 0, and a spec of 0 means UNSPECIFIED mode, so the nickname is
        // measured at its natural height.
        nickNameView.measure(MeasureSpec.getSize(0), MeasureSpec.getSize(0));
        int textHeight = nickNameView.getMeasuredHeight();
        int avatarHeight = context.getResources().getDimensionPixelOffset(R.dimen.gdp_card_icon_size_small);
        // Example: avatar 72px and text 48px gives the nickname a top margin of 12px; text 90px
        // and avatar 72px gives the avatar a top margin of 9px.
        if (avatarHeight > textHeight) {
            ViewGroup.LayoutParams layoutParams = userInfoView.getUserNikeNameView().getLayoutParams();
            if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
                return;
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
            // The params are changed in place without setLayoutParams; this runs from the
            // constructor, before any layout pass.
            lp.topMargin = (avatarHeight - textHeight) / 2;
        } else {
            ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
            if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
                return;
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
            lp.topMargin = (textHeight - avatarHeight) / 2;
        }
    }

    public PostUserContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public PostUserContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    @Override
    public void onFakeWidthChanged(int width) {
        int paddingLeft = DensityUtil.dpToPx(getContext(), 40)
                + getResources().getDimensionPixelSize(R.dimen.padding_l) * 2;
        nickNameFakeView.setWidth(width + paddingLeft);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Falls back to LayoutInflater.from when the system service lookup returns null.
        if (inflater == null) {
            inflater = LayoutInflater.from(this.context);
        }

        rootView = inflater.inflate(R.layout.gdp_forum_section_post_top_user_layout, this);
        // Only the end padding is set, which keeps the avatar flush with the start edge.
        setPaddingRelative(0, 0, context.getResources()
                .getDimensionPixelOffset(R.dimen.gdp_card_panel_inner_margin_horizontal), 0);
        avatarView = rootView.findViewById(R.id.forum_section_post_user_icon);

        int marginStart = DensityUtil.dpToPx(getContext(), 12);

        int maxStampFakeWidth = DensityUtil.dpToPx(getContext(), 52);
        userInfoView = rootView.findViewById(R.id.forum_user_info_textview);
        nickNameFakeView = rootView.findViewById(R.id.forum_user_info_name_top_fake);
        // The fake nickname view is given a 12dp start margin and a 52dp cap for the width of the
        // stamp.
        nickNameFakeView.initWidth(marginStart, maxStampFakeWidth);
        postTimeView = rootView.findViewById(R.id.forum_section_post_time);

        // At the largest text-size level the time text is set to the body3 dimension.
        if (TextSizeUtils.isHugeLevel3(context)) {
            float bodyTextSize = context.getResources().getDimension(R.dimen.emui_text_size_body3);
            TextSizeUtils.applyTextSize(context, postTimeView, bodyTextSize);
        }

        // Runs before any data is bound, so it measures the nickname as it was inflated.
        adjustAvatarMargin();
        userInfoView.setFakeView(nickNameFakeView);
        userInfoView.setUserFakeViewChangeListener(this);
        userInfoView.setShowHostStamp(true);
        userInfoView.setShowModeratorStamp(true);
        int maxPriority = userInfoView.getModeratorStampPriority();
        // Host priority is set one above the moderator priority read from the user info view (3
        // gives 4), so the two never tie.
        userInfoView.setHostPriority(maxPriority + 1);
        // The listeners read clickListener only when a tap happens, so setting the listener after
        // construction still takes effect.
        setOpenUserHomePage(avatarView);
        setOpenUserHomePage(nickNameFakeView);
        setOpenPostDetail(rootView);
    }

    /**
     * 用来更新头像，昵称和发帖时间
     *
     * @param userMediaMeta 用户媒体属性信息
     * @param rangeBean     帖子的发帖时间信息
     */
    public void updateContent(MediaMeta userMediaMeta, RangeBean rangeBean) {
        // A null MediaMeta hides only the user info line; the avatar is not cleared and keeps
        // whatever image it last loaded.
        if (userMediaMeta != null) {
            ForumImageUtil.loadImageWithTag(context, avatarView, userMediaMeta.getName());
            userInfoView.setData(buildUserInfo(userMediaMeta));
            userInfoView.setVisibility(VISIBLE);
        } else {
            userInfoView.setVisibility(GONE);
        }
        if (rangeBean != null) {
            postTimeView.setText(StringFormatUtil.formatTime(context, rangeBean));
            postTimeView.setVisibility(VISIBLE);
        } else {
            postTimeView.setVisibility(GONE);
        }

        // Rebuilt after both the user info and the time have been updated, so the description
        // matches the texts now set.
        updateContentDescription();
    }

    private void updateContentDescription() {
        // Skips the update when any of the three sub-views is missing, leaving the previous
        // description in place.
        if (userInfoView.getUserNikeNameView() == null || userInfoView.getStampTextView() == null
                || userInfoView.getUserDutiesView() == null) {
            return;
        }

        // Joins nickname, stamp text, duties and time with single spaces into one spoken label.
        CharSequence contentDescription = userInfoView.getUserNikeNameView().getText() + " "
                + userInfoView.getStampTextView().getText() + " " + userInfoView.getUserDutiesView().getText() + " "
                + postTimeView.getText();
        if (TextUtils.isEmpty(contentDescription)) {
            return;
        }

        // The description goes on the fake nickname view, which is also one of the views that open
        // the user's home page.
        nickNameFakeView.setContentDescription(contentDescription);
    }

    private void setOpenPostDetail(View openPostDetail) {
        if (openPostDetail != null) {
            openPostDetail.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (clickListener != null) {
                        // The false flag sets whole-row taps apart from avatar and nickname taps,
                        // which call onUserContentClick instead.
                        clickListener.onUserContentClickWithFlag(false);
                    }
                }
            });
        }
    }

    private void setOpenUserHomePage(View openUserHomePage) {
        if (openUserHomePage != null) {
            openUserHomePage.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (clickListener != null) {
                        clickListener.onUserContentClick();
                    }
                }
            });
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setFakeViewColor(int color) {
        // This and the following setters pass colors, width and the listener through to the child
        // views without keeping state of their own.
        userInfoView.setFakeViewColor(color);
    }

    public void setNickNameFakeViewColor(int color) {
        nickNameFakeView.setTextColor(color);
    }

    public void setPostTimeViewColor(int color) {
        postTimeView.setTextColor(color);
    }

    public void setStampTextViewColor(int color) {
        userInfoView.setStampTextViewColor(color);
    }

    public void setUserContentClickLisenter(UserContentClickListener listener) {
        clickListener = listener;
    }

    public void setUserContentWidth(int width) {
        userInfoView.setContentWidth(width);
    }

    public void setUserDutiesViewColor(int color) {
        userInfoView.setUserDutiesViewColor(color);
    }

    public void setUserNikeNameColer(int color) {
        userInfoView.setUserNickNameColor(color);
    }
}
