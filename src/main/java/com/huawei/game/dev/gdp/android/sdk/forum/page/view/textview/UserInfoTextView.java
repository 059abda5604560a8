/*
 * Lays out one row of user information: the nickname, an official or moderator icon, and either a
 * role stamp or a duties text. setData drives the whole row. It sets the nickname and flag, picks
 * a host or moderator stamp from ProcessorRegistry, shows the stamp or the duties (never both),
 * and applies the left margin. It then caps the nickname width from the space left and reports the
 * resulting width to a separate fake view or to a listener. The stamp switches, priorities, fake
 * view and content width are read during setData, so they must be set before it runs.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.support.ColorChannels;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ProcessorRegistry;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.support.TextMeasureUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.game.dev.gdp.android.sdk.support.UserProfile;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 用户信息
 *
 */
public class UserInfoTextView extends LinearLayout {
    private TextView nickNameView;

    private HwTextView stampView;

    private ImageView flagView;

    private HwTextView dutiesView;

    private Context context;

    /**
     * Zero or negative means unset; getContentWidth then computes a value from the screen width
     * and stores it here.
     */
    private int contentWidth;

    private TextView fakeView;

    /**
     * When set, it receives the width instead of the fake view.
     */
    private FakeViewWidthListener fakeViewWidthListener;

    private boolean showModeratorStamp = false;

    private boolean showHostStamp = false;

    private int hostPriority = 0;

    private int moderatorStampPriority = 0;

    public UserInfoTextView(Context context) {
        super(context);
        initView(context);
    }

    public UserInfoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserInfoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UserInfoTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        this.context = context;
        // If the system service lookup returns null, LayoutInflater.from is used with the same
        // context.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater == null) {
            mInflater = LayoutInflater.from(this.context);
        }
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View view = mInflater.inflate(R.layout.gdp_user_info_layout, this);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.nickNameView = view.findViewById(R.id.forum_section_post_user_nickname);
        this.flagView = view.findViewById(R.id.forum_section_post_user_flag);
        this.dutiesView = view.findViewById(R.id.forum_section_post_user_duties);
        this.stampView = view.findViewById(R.id.forum_section_post_user_stamp);
        // In age-adapter mode the texts get their own sizes, and the stamp height becomes
        // wrap_content so that larger text is not clipped.
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, this.nickNameView,
                context.getResources().getDimension(R.dimen.gdp_text_size_body2));
            TextSizeUtils.applyTextSize(context, this.dutiesView,
                context.getResources().getDimension(R.dimen.gdp_text_size_body3_fixed));
            ViewGroup.LayoutParams wareLayoutParams = this.stampView.getLayoutParams();
            wareLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.stampView.setLayoutParams(wareLayoutParams);
            TextSizeUtils.applyTextSize(context, this.stampView,
                this.context.getResources().getDimension(R.dimen.gdp_text_size_caption));
        }
    }

    /**
     * 按类型设置标签的文字、颜色和背景
     */
    private ColorChannels applyStamp(int bizType) {
        // As used here, getRed is the label string resource, getBlue the text colour and getGreen
        // the background drawable. A null result leaves the stamp view untouched and means no
        // stamp.
        ColorChannels res = ProcessorRegistry.getBizProcessor(bizType);
        if (res != null) {
            Context context = this.stampView.getContext();
            this.stampView.setTextColor(context.getResources().getColor(res.getBlue()));
            this.stampView.setText(res.getRed());
            this.stampView.setBackground(context.getResources().getDrawable(res.getGreen()));
        }
        return res;
    }

    /**
     * 选择楼主或版主标签，两者都显示时按优先级选择
     */
    private ColorChannels resolveStamp(UserProfile userProfile) {
        // The host stamp needs both the switch and isLoggedIn; the moderator stamp needs its
        // switch and isEnabled.
        boolean showHost = this.showHostStamp && userProfile.isLoggedIn();
        boolean showModerator = this.showModeratorStamp && userProfile.isEnabled();
        if (!showHost && !showModerator) {
            return null;
        }
        boolean useModerator;
        if (showHost && showModerator) {
            // Ties go to the moderator: with both priorities 0, type 10 is used; only a host
            // priority above the moderator's selects type 11.
            useModerator = this.hostPriority <= this.moderatorStampPriority;
        } else {
            useModerator = showModerator;
        }
        return applyStamp(useModerator ? 10 : 11);
    }

    /**
     * 有标签时计算昵称最大宽度
     */
    private void updateWidthWithStamp(UserProfile userProfile, ColorChannels bizProcessor, int maxViewWidth) {
        int nickNameWidth = TextMeasureUtil.getTextWidth(this.nickNameView, userProfile.getDisplayName());
        if (bizProcessor != null) {
            int width = TextMeasureUtil.getTextWidth(this.stampView,
                getContext().getResources().getString(bizProcessor.getRed()));
            // The stamp takes at most 64dp from the nickname space; a stamp label measuring wider
            // than that still takes only 64dp.
            int userInfoStampMaxWidth = DensityUtil.dpToPx(getContext(), 64);
            if (width > userInfoStampMaxWidth) {
                maxViewWidth -= userInfoStampMaxWidth;
            } else {
                maxViewWidth -= width;
            }
        }
        // In age-adapter mode the nickname may use the whole content width, whatever was computed
        // above.
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            nickNameView.setMaxWidth(getContentWidth());
        } else {
            nickNameView.setMaxWidth(maxViewWidth);
        }
        // The reported width is the smaller of the measured nickname width and the space left for
        // it.
        if (maxViewWidth > nickNameWidth) {
            setFakeViewsWidth(nickNameWidth);
        } else {
            setFakeViewsWidth(maxViewWidth);
        }
    }

    /**
     * 根据是否显示标签设置职务和标签的可见性，返回是否显示职务
     */
    private boolean updateDutiesVisibility(UserProfile userProfile, boolean z) {
        boolean status = false;
        // The stamp and the duties are exclusive: with a stamp shown, the duties are hidden.
        // Without one, the duties appear only when getAccessToken is non-empty, and that value is
        // shown as their text.
        if (z) {
            dutiesView.setVisibility(View.GONE);
            stampView.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(userProfile.getAccessToken())) {
                dutiesView.setVisibility(View.GONE);
            } else {
                dutiesView.setVisibility(View.VISIBLE);
                dutiesView.setText(userProfile.getAccessToken());
                status = true;
            }
            stampView.setVisibility(View.GONE);
        }
        return status;
    }

    /**
     * 设置官方或版主标识，返回是否显示
     */
    private boolean updateUserFlag(UserProfile userProfile) {
        boolean status = true;
        // isTypeTwo is checked first, so it wins when both types are true.
        if (userProfile.isTypeTwo()) {
            flagView.setVisibility(View.VISIBLE);
            flagView.setImageResource(R.drawable.gdp_forum_ic_official);
        } else if (userProfile.isTypeOne()) {
            flagView.setVisibility(View.VISIBLE);
            flagView.setImageResource(R.drawable.gdp_forum_ic_moderator);
        } else {
            status = false;
            flagView.setVisibility(View.GONE);
        }
        return status;
    }

    /**
     * 无标签时计算昵称和职务的最大宽度
     */
    private void updateWidthWithDuties(UserProfile userProfile, boolean z, int i) {
        int nickNameWidth = TextMeasureUtil.getTextWidth(this.nickNameView, userProfile.getDisplayName());
        int maxViewWidth = i;
        if (z) {
            // Each of the two texts gets half the space and may borrow what the other leaves
            // unused. Example: 400 px, a 150 px nickname and 120 px duties give half 200, duties
            // capped at 250 and nickname at 280.
            int half = maxViewWidth / 2;
            int nickNameRemaining = remainingSpace(nickNameWidth, half);
            int dutiesWidth = TextMeasureUtil.getTextWidth(this.dutiesView, userProfile.getAccessToken());
            maxViewWidth = half + remainingSpace(dutiesWidth, half);
            this.dutiesView.setMaxWidth(nickNameRemaining + half);
        }
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            this.nickNameView.setMaxWidth(getContentWidth());
        } else {
            this.nickNameView.setMaxWidth(maxViewWidth);
        }
        if (maxViewWidth > nickNameWidth) {
            setFakeViewsWidth(nickNameWidth);
        } else {
            setFakeViewsWidth(maxViewWidth);
        }
    }

    /**
     * Returns how much of available is left after used, and never a negative value.
     */
    private int remainingSpace(int used, int available) {
        // Example: 250 used of 200 available returns 0 rather than -50.
        if (used > available) {
            return 0;
        }
        return available - used;
    }

    /**
     * 设置职务或标签的左边距，返回边距
     */
    private int updateTagMargin(boolean showDuties, boolean showStamp, boolean hasFlag) {
        int margin;
        if (!showDuties && !showStamp) {
            margin = 0;
        } else {
            // Next to a flag icon the smaller gdp_forum_moment_margin_s is used, otherwise
            // gdp_margin_m.
            margin = this.context.getResources().getDimensionPixelOffset(
                hasFlag ? R.dimen.gdp_forum_moment_margin_s : R.dimen.gdp_margin_m);
            // In age-adapter mode the margin is not applied to the layout, but it is still
            // subtracted from the available space in setData.
            if (TextSizeUtils.isAgeAdapterMode(this.context)) {
                return margin;
            }
            ((LinearLayout.LayoutParams) (showDuties ? dutiesView : stampView).getLayoutParams()).leftMargin = margin;
        }
        return margin;
    }

    private void setFakeViewsWidth(int fakeWidth) {
        // Without a fake view, neither the listener nor a width is updated.
        if (this.fakeView == null) {
            return;
        }

        if (this.fakeViewWidthListener != null) {
            this.fakeViewWidthListener.onFakeWidthChanged(fakeWidth);
        } else {
            this.fakeView.setWidth(fakeWidth);
        }
    }

    /**
     * 获取contentWidth
     */
    public int getContentWidth() {
        if (this.contentWidth <= 0) {
            // Example fallback: the screen width minus three padding_l paddings minus 40dp.
            this.contentWidth = ScreenUtils.getScreenWidth(this.context)
                - (this.context.getResources().getDimensionPixelOffset(R.dimen.padding_l) * 3)
                - DensityUtil.dpToPx(this.context, 40);
        }
        return this.contentWidth;
    }

    public int getHostPriority() {
        return this.hostPriority;
    }

    public int getModeratorStampPriority() {
        return this.moderatorStampPriority;
    }

    public HwTextView getStampTextView() {
        return this.stampView;
    }

    public HwTextView getUserDutiesView() {
        return this.dutiesView;
    }

    public TextView getUserNikeNameView() {
        return this.nickNameView;
    }

    /**
     * Zero or a negative value makes getContentWidth compute the width again on its next call.
     */
    public void setContentWidth(int i) {
        this.contentWidth = i;
    }

    /**
     * 用户昵称数据设置
     */
    public void setData(UserProfile userProfile) {
        if (userProfile == null) {
            return;
        }
        this.nickNameView.setText(userProfile.getDisplayName());
        boolean hasOfficial = updateUserFlag(userProfile);
        boolean hasStamp = false;
        // With a flag shown, the space reserved is a 16dp icon plus a gdp_margin_m gap.
        int markSpace = hasOfficial ? DensityUtil.dpToPx(this.context, 16)
            + this.context.getResources().getDimensionPixelOffset(R.dimen.gdp_margin_m) : 0; //标识空间长度
        ColorChannels bizProcessor = resolveStamp(userProfile);
        if (bizProcessor != null) {
            hasStamp = true;
        }
        // Visibility is decided first because updateTagMargin needs to know whether the duties or
        // the stamp is shown.
        boolean showOrHideDuties = updateDutiesVisibility(userProfile, hasStamp);
        int margin = updateTagMargin(showOrHideDuties, hasStamp, hasOfficial);
        // The space left for the nickname and its neighbour is the content width minus the flag
        // space and the stamp or duties margin.
        int space = getContentWidth() - markSpace - margin;
        if (hasStamp) {
            updateWidthWithStamp(userProfile, bizProcessor, space);
        } else {
            updateWidthWithDuties(userProfile, showOrHideDuties, space);
        }
    }

    public void setFakeView(TextView textView) {
        this.fakeView = textView;
    }

    public void setFakeViewColor(int i) {
        this.fakeView.setTextColor(i);
    }

    public void setHostPriority(int i) {
        this.hostPriority = i;
    }

    public void setModeratorStampPriority(int i) {
        this.moderatorStampPriority = i;
    }

    public void setNickNameTextSize(float f) {
        this.nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
    }

    public void setShowHostStamp(boolean z) {
        this.showHostStamp = z;
    }

    public void setShowModeratorStamp(boolean z) {
        this.showModeratorStamp = z;
    }

    public void setStampTextViewColor(int i) {
        this.stampView.setTextColor(i);
    }

    public void setUserDutiesViewColor(int i) {
        this.dutiesView.setTextColor(i);
    }

    public void setUserFakeViewChangeListener(FakeViewWidthListener iFakeViewWidthListener) {
        this.fakeViewWidthListener = iFakeViewWidthListener;
    }

    public void setUserNickNameColor(int i) {
        this.nickNameView.setTextColor(i);
    }

    /**
     * 用户名监听
     *
     */
    public interface FakeViewWidthListener {
        void onFakeWidthChanged(int i);
    }
}
