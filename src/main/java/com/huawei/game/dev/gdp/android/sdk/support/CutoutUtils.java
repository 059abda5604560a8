/*
 * Adapts an activity's layout to a display cutout. applyNotchAdaptation is reached directly,
 * through applyShortEdgesNotch, or through the two applyNotchTo helpers. It checks the version,
 * multi-window mode and the display_notch_status secure setting, then adds system UI flags, sets
 * the window's cutout mode by reflection, pads the root view by the status bar height and installs
 * an InsetsListener on each given view. When insets arrive, the listener reads the DisplayCutout's
 * left, right and top insets by reflection into the shared static fields. It then pads the view it
 * is attached to according to the display rotation.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CutoutUtils
{
    /**
     * Last left inset read by an InsetsListener. It is static, so it is shared across activities,
     * and it is set to zero when display_notch_status is non-zero.
     */
    private static int leftInset = 0;

    private static int rightInset = 0;

    private static int topInset = 0;

    /**
     * Last value read from the navigationbar_is_min global setting (default 0) by either padding
     * method. A non-zero value adds right padding in rotation 3.
     */
    private static int navigationBarMin = 0;

    /**
     * Pads the cutout side only, never the top. Rotation 1 (Surface.ROTATION_90) pads left by the
     * left inset. Rotation 3 pads right by the right inset only when navigationbar_is_min is
     * non-zero. Other rotations end with no padding. For example, rotation 3 with right 80 and the
     * setting 1 gives (0, 0, 80, 0).
     */
    private static void setPaddingWithoutTop(Activity activity, View rootView, int left, int top, int right)
    {
        Log2.verbose("CutoutUtils", "WithoutTopPadding");

        // Clearing first means a rotation not matched below, such as 2, ends with zero padding
        // rather than stale values.
        rootView.setPadding(0, 0, 0, 0);
        int rotation = ((WindowManager)activity.getSystemService("window")).getDefaultDisplay().getRotation();
        if (rotation == 1)
        {
            rootView.setPadding(left, 0, 0, 0);
        }
        else if (rotation == 3)
        {
            navigationBarMin = Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
            if (navigationBarMin != 0)
            {
                rootView.setPadding(0, 0, right, 0);
            }
            else
            {
                rootView.setPadding(0, 0, 0, 0);
            }
        }
        else if (rotation == 0)
        {
            rootView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Looks up the framework status_bar_height dimension by name and returns it in pixels. It is
     * used for the root view's top padding and as the fallback inset when reflection fails.
     */
    private static int getStatusBarHeight(Context context)
    {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Also pads the top. Rotation 1 uses the left inset for both left and top. Rotation 3 uses the
     * right inset as the top and adds it on the right when navigationbar_is_min is non-zero.
     * Rotation 0 pads only the top, so top 96 gives (0, 96, 0, 0).
     */
    private static void setPaddingWithTop(Activity activity, View rootView, int left, int top, int right)
    {
        Log2.verbose("CutoutUtils", "WithTopPadding");
        rootView.setPadding(0, 0, 0, 0);
        int rotation = ((WindowManager)activity.getSystemService("window")).getDefaultDisplay().getRotation();
        if (rotation == 1)
        {
            rootView.setPadding(left, left, 0, 0);
        }
        else if (rotation == 3)
        {
            navigationBarMin = Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0);
            if (navigationBarMin == 0)
            {
                rootView.setPadding(0, right, 0, 0);
            }
            else
            {
                rootView.setPadding(0, right, right, 0);
            }
        }
        else if (rotation == 0)
        {
            rootView.setPadding(0, top, 0, 0);
        }
    }

    /**
     * ORs the flag into the decor view's current bits so flags already set stay on.
     */
    public static void addSystemUiVisibility(Activity activity, int flag)
    {
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility | flag);
    }

    /**
     * A viewId of 0 gives an empty list, so flags, cutout mode and root padding still apply but no
     * listener is installed. A null from findViewById is skipped later.
     */
    public static void applyNotchToViewId(Activity activity, int viewId, View rootView, boolean needTopPadding)
    {
        ArrayList<View> viewList = new ArrayList<>();
        if (viewId != 0)
        {
            viewList.add(activity.findViewById(viewId));
        }
        applyShortEdgesNotch(activity, viewList, rootView, needTopPadding);
    }

    public static void applyNotchToViewPair(Activity activity, View notchView, View rootView, boolean needTopPadding)
    {
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(notchView);
        applyShortEdgesNotch(activity, viewList, rootView, needTopPadding);
    }

    /**
     * Does nothing when both version checks are below their limits or display_notch_status is
     * non-zero. Otherwise it copies the value of the LayoutParams constant named modeName into
     * layoutInDisplayCutoutMode. Any reflection failure is logged and leaves the attributes
     * unchanged.
     */
    public static void setLayoutInDisplayCutoutMode(Activity activity, String modeName)
    {
        if (AndroidVersion.getInstance().getSystemVersion() < 17
            && AndroidVersion.getInstance().getSdkVersion() < 33)
        {
            return;
        }
        int displayNotchStatus = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
        if (displayNotchStatus != 0)
        {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        try
        {
            // The cutout mode field and its constants are resolved by reflection
            Field field = attributes.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            Field modeString = attributes.getClass().getDeclaredField(modeName);
            int edge = modeString.getInt(attributes);
            field.set(attributes, edge);
        }
        catch (Exception e)
        {
            Log2.warn("CutoutUtils", "layoutInDisplayCutoutMode" + e.getMessage());
        }
    }

    /**
     * The steps run in a fixed order: version check, multi-window exit, notch-setting check, then
     * flags, cutout mode, root padding and listeners. With the notch setting non-zero, only the
     * shared insets are zeroed and no view is touched.
     */
    public static void applyNotchAdaptation(Activity activity, ArrayList<View> notchViews, View rootView,
        int windowExtraFlags, String layoutMode, boolean needTopPadding)
    {
        if (AndroidVersion.getInstance().getSystemVersion() < 17
            && AndroidVersion.getInstance().getSdkVersion() < 33)
        {
            return;
        }
        if (ScreenUtils.isInMultiWindow(activity))
        {
            Log2.verbose("CutoutUtils", "multi window mode");
            return;
        }
        int displayNotchStatus = Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0);
        if (displayNotchStatus != 0)
        {
            leftInset = 0;
            rightInset = 0;
            topInset = 0;
            return;
        }
        addSystemUiVisibility(activity, windowExtraFlags);
        setLayoutInDisplayCutoutMode(activity, layoutMode);
        if (rootView != null)
        {
            // The root view gets only the status bar height on top. Cutout padding is set later by
            // each listener on its own view, not on rootView.
            int statusBarHeight = getStatusBarHeight(activity);
            Log2.verbose("CutoutUtils", "have title");
            rootView.setPadding(0, statusBarHeight, 0, 0);
        }
        Log2.verbose("CutoutUtils", "needTopPadding:" + needTopPadding);
        if (notchViews != null && notchViews.size() > 0)
        {
            for (View view : notchViews)
            {
                if (view != null)
                {
                    view.setOnApplyWindowInsetsListener(new InsetsListener(activity, needTopPadding));
                }
            }
        }
    }

    /**
     * Fixes the extra UI flags to 1280 and the cutout mode to the SHORT_EDGES constant name;
     * everything else is done by applyNotchAdaptation.
     */
    public static void applyShortEdgesNotch(Activity activity, ArrayList<View> notchViews, View rootView,
        boolean needTopPadding)
    {
        applyNotchAdaptation(activity, notchViews, rootView, 1280,
            "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES", needTopPadding);
    }

    /**
     * Calls WindowInsets.getDisplayCutout by reflection. A null result means either no cutout or a
     * failed lookup.
     */
    private static Object reflectDisplayCutout(WindowInsets windowInsets, Activity activity)
    {
        Method displayCutoutMethod = null;
        try
        {
            displayCutoutMethod = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
            Object displayCutoutName = displayCutoutMethod.invoke(windowInsets);
            return displayCutoutName;
        }
        catch (Exception e)
        {
            Log2.verbose("CutoutUtils", "getDisplayCutout" + e.getMessage());
            return null;
        }
    }

    /**
     * Reads getSafeInsetLeft by reflection. If any step throws, it returns the status bar height
     * in rotation 1 and 0 otherwise. The local leftInset shadows the static field, which only the
     * caller writes.
     */
    private static int getCutoutLeft(WindowInsets windowInsets, Activity activity)
    {
        int leftInset = 0;
        Method displayCutoutMethodLeft;

        try
        {
            Class<?> cls = Class.forName("android.view.DisplayCutout");
            Method method = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
            Object cutout =  method.invoke(windowInsets);
            displayCutoutMethodLeft = cls.getDeclaredMethod("getSafeInsetLeft");

            leftInset = ((Integer)displayCutoutMethodLeft.invoke(cutout)).intValue();
        }
        catch (Exception e)
        {
            // Fall back to the status bar height when the cutout side is on the left
            if (1 == ((WindowManager)activity.getSystemService("window")).getDefaultDisplay().getRotation())
            {
                leftInset = getStatusBarHeight(activity);
            }
            Log2.verbose("CutoutUtils", e.getMessage());
        }
        return leftInset;
    }

    /**
     * Same as getCutoutLeft for the right edge, with the status bar fallback in rotation 3.
     */
    private static int getCutoutRight(WindowInsets windowInsets, Activity activity)
    {
        int rightInset = 0;
        Method displayCutoutMethodRight;

        try
        {
            Log2.verbose("CutoutUtils", windowInsets.toString());
            Class<?> cls = Class.forName("android.view.DisplayCutout");
            Method method = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
            Object cutout =  method.invoke(windowInsets);
            displayCutoutMethodRight = cls.getDeclaredMethod("getSafeInsetRight");

            rightInset = ((Integer)displayCutoutMethodRight.invoke(cutout)).intValue();
        }
        catch (Exception e)
        {
            if (3 == ((WindowManager)activity.getSystemService("window")).getDefaultDisplay().getRotation())
            {
                rightInset = getStatusBarHeight(activity);
            }
            Log2.verbose("CutoutUtils", "getSafeInsetRight" + e.getMessage());
        }
        return rightInset;
    }

    /**
     * Same as getCutoutLeft for the top edge, falling back in rotation 0, and it logs nothing on
     * failure.
     */
    private static int getCutoutTop(WindowInsets windowInsets, Activity activity)
    {
        int topInset = 0;
        Method displayCutoutMethodTop;

        try
        {
            Class<?> cls = Class.forName("android.view.DisplayCutout");
            Method method = windowInsets.getClass().getDeclaredMethod("getDisplayCutout");
            Object cutout =  method.invoke(windowInsets);
            displayCutoutMethodTop = cls.getDeclaredMethod("getSafeInsetTop");

            topInset = ((Integer)displayCutoutMethodTop.invoke(cutout)).intValue();
        }
        catch (Exception e)
        {
            if (((WindowManager)activity.getSystemService("window")).getDefaultDisplay().getRotation() == 0)
            {
                topInset = getStatusBarHeight(activity);
            }
        }
        return topInset;
    }

    /**
     * Per-view listener that stores the cutout insets in the static fields. It pads the view it is
     * attached to, choosing the padding method by needTopPadding.
     */
    public static final class InsetsListener implements View.OnApplyWindowInsetsListener
    {
        private boolean needTopPadding;

        private Activity activity;

        public InsetsListener(Activity activity, boolean needTopPadding)
        {
            this.needTopPadding = needTopPadding;
            this.activity = activity;
        }

        @Override
        public WindowInsets onApplyWindowInsets(View rootView, WindowInsets windowInsets)
        {
            Object displayCutoutName = CutoutUtils.reflectDisplayCutout(windowInsets, activity);
            if (displayCutoutName == null)
            {
                // Without a cutout the view's padding is left as it is, but stable insets are
                // still consumed as on the normal path.
                return windowInsets.consumeStableInsets();
            }

            // All three insets are read before any padding, so the padding method sees values from
            // the same dispatch.
            leftInset = CutoutUtils.getCutoutLeft(windowInsets, activity);
            rightInset = CutoutUtils.getCutoutRight(windowInsets, activity);
            topInset = CutoutUtils.getCutoutTop(windowInsets, activity);
            Log2.verbose("CutoutUtils", "onApplyWindowInsets , Left: " + leftInset + ", Right:" + rightInset
                + ", Top:" + topInset);
            if (needTopPadding)
            {
                CutoutUtils.setPaddingWithTop(activity, rootView, leftInset, topInset, rightInset);
            }
            else
            {
                CutoutUtils.setPaddingWithoutTop(activity, rootView, leftInset, topInset, rightInset);
            }

            return windowInsets.consumeStableInsets();
        }
    }
}
