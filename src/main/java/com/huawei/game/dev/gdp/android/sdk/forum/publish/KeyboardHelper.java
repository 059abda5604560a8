/*
 * Resizes a given view to follow the soft keyboard. addLayoutListener puts the window in
 * adjust-resize mode, caches the content root, the view's layout params and a navigation-bar
 * height, then registers a global layout listener on the content root. On each layout pass,
 * onGlobalLayout measures how far the visible frame falls short of the decor view's height,
 * reports that to KeyboardHeightListener, and sets the view's height from it. The activity and
 * view are held weakly, and each entry point returns early when the activity or view has been
 * cleared. removeLayoutListener relies on contentView set by addLayoutListener; if it is still
 * null, the resulting exception is only logged.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;

import java.lang.ref.WeakReference;

/**
 * 封装键盘变化监听器
 */
public class KeyboardHelper {
    /**
     * TAG
     */
    private static final String TAG = "KeyBoardHelper";

    /**
     * view
     */
    private WeakReference<View> viewRef = null;

    /**
     * activity
     */
    private WeakReference<Activity> activityRef = null;

    /**
     * 输入框LayoutParams
     */
    private ViewGroup.LayoutParams contentLayoutParams;

    /**
     * 内容根布局
     */
    private View contentView;

    /**
     * 虚拟按钮高度
     */
    private int navigationBarHeight;

    /**
     * Optional; while null, the keyboard state is not reported but the view is still resized.
     */
    private KeyboardHeightListener listener;

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * 添加layoutListener
     */
    public void addLayoutListener() {
        // Both references must still be live, because the window, content root and layout params
        // all come from them.
        if (this.activityRef == null || this.activityRef.get() == null) {
            Log2.info(TAG, "addLayoutListener, weakReference is null.");
            return;
        }
        if (viewRef == null || viewRef.get() == null) {
            Log2.info(TAG, "addLayoutListener, viewWeakReference is null.");
            return;
        }
        try {
            // 设置软键盘模式为SOFT_INPUT_ADJUST_RESIZE，
            // 并通过全局布局监听 addOnGlobalLayoutListener 计算键盘偏移高度。
            this.activityRef.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 获得Activity最外层容器的View
            this.contentView = this.activityRef.get().findViewById(android.R.id.content);
            // 获得输入框LayoutParams
            this.contentLayoutParams = this.viewRef.get().getLayoutParams();
            // 获取虚拟按钮高度
            this.navigationBarHeight = getNavigationBarHeight();
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        } catch (Exception ex) {
            Log2.debug(TAG, "addLayoutListener failed, error: " + ex.getMessage());
        }
    }

    /**
     * KeyBoardHelper
     *
     * @param activity activity
     * @param view 需要调整高度的视图
     */
    public KeyboardHelper(Activity activity, View view) {
        // Weak references keep this helper from holding the activity or view in memory.
        this.activityRef = new WeakReference<>(activity);
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * 获取虚拟按钮高度
     *
     * @return 虚拟按钮高度
     */
    private static int getNavigationBarHeight() {
        // Returns 0 when PgsMomentCache says this is the first page. Otherwise the device's
        // navigation-bar height is returned, and onGlobalLayout subtracts it from every height it
        // sets.
        if (!PgsMomentCache.getInstance().isFirstPage()) {
            return DensityUtil.getNavigationBarHeight();
        }
        return 0;
    }

    /**
     * A single stored listener instance is required, since each method-reference evaluation makes
     * a new object and removeOnGlobalLayoutListener must get the same one that was added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onGlobalLayout;

    /**
     * 页面大小发生变化时，通过回调函数动态调整编辑区域布局。
     */
    private void onGlobalLayout() {
        if (this.activityRef == null || this.activityRef.get() == null) {
            Log2.info(TAG, "onGlobalLayoutListener, weakReference is null.");
            return;
        }
        if (viewRef == null || viewRef.get() == null) {
            Log2.info(TAG, "onGlobalLayoutListener, viewWeakReference is null.");
            return;
        }
        try {
            // 获取Activity中顶层Content View的显示区域
            Rect rect = new Rect();
            // The visible display frame excludes the area covered by the keyboard, so its bottom
            // rises when the keyboard opens.
            this.activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // 获得全屏高度
            int currentScreenHeight = this.activityRef.get().getWindow().getDecorView().getHeight();
            // 算出键盘偏移高度，屏幕原高度 - 当前高度
            int keyboardOffset = currentScreenHeight - rect.bottom;
            // For example, a decor height of 2400 and a visible bottom of 1500 give an offset of
            // 900, which counts as visible. A closed keyboard gives an offset of zero or less.
            boolean keyboardVisibility = keyboardOffset > 0;
            // 回调，通知键盘状态
            if (this.listener != null) {
                listener.onKeyboardHeightChanged(keyboardVisibility, keyboardOffset);
            }
            int height;
            // 键盘弹出时，以可见区域底部加上记录的偏移计算高度
            if (keyboardVisibility) {
                Rect rectWithNoNavBar = new Rect();
                viewRef.get().getWindowVisibleDisplayFrame(rectWithNoNavBar);
                // lastKeyboardOffset holds the offset from the last pass with the keyboard hidden,
                // which is zero or less, or 0 if there has been none. For example, a stored 0 and
                // a visible bottom of 1500 give 1500, and a navigation bar of 100 then leaves 1400
                // for the view.
                height = this.lastKeyboardOffset + rectWithNoNavBar.bottom;
            } else {
                // 键盘收起时，记录偏移值，使用全屏高度
                this.lastKeyboardOffset = keyboardOffset;
                height = currentScreenHeight;
            }
            // 重新调整编辑区域大小，减去虚拟按钮高度; only a changed height asks for a new layout,
            // which would otherwise call this listener again at once.
            if (this.contentLayoutParams.height != height - navigationBarHeight) {
                this.contentLayoutParams.height = height - navigationBarHeight;
                viewRef.get().requestLayout();
            }
        } catch (Exception ex) {
            // Any failure during measuring or resizing is logged and that layout pass is skipped.
            Log2.debug(TAG, "onGlobalLayout error: " + ex.getMessage());
        }
    }

    /**
     * 键盘收起时记录的偏移值
     */
    private int lastKeyboardOffset;

    /**
     * 取消layoutListener
     */
    public void removeLayoutListener() {
        // Only the activity reference is checked, since unregistering needs contentView, not the
        // resized view.
        if (activityRef == null || activityRef.get() == null) {
            Log2.info(TAG, "destroy, weakReference is null.");
            return;
        }
        try {
            this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        } catch (Exception ex) {
            Log2.debug(TAG, "destroy error: " + ex.getMessage());
        }
    }

    /**
     * 键盘状态变化监听
     */
    public interface KeyboardHeightListener {
        /**
         * 键盘状态变化回调
         * onKeyboardHeightChanged
         *
         * @param visibility 是否可见
         * @param keyboardHeight keyboardHeight
         */
        void onKeyboardHeightChanged(boolean visibility, int keyboardHeight);
    }
}
