/*
 * Collects a dialog's settings in public fields (title, message, per-button text, color and
 * visibility, listeners, a custom view or a layout with a ViewBinder) and shows it by launching
 * DialogActivity. The activity gets only an id from ObjectRegistry, not the builder. setTitle,
 * setMessage and setButtonColor also update an AlertDialog that is already showing, reached
 * through the weakly held AgDialogFragment in dialogRef. The other setters only change fields that
 * are read later. dismiss and hasTag look up fragments by tag in that fragment's activity, so they
 * act only while dialogRef points to a live, attached fragment.
 */
package com.huawei.game.dev.gdp.android.sdk.dialog.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleEventObserver;

import com.huawei.game.dev.gdp.android.sdk.support.ActivityDialogListener;
import com.huawei.game.dev.gdp.android.sdk.support.DialogBuilder;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ObjectRegistry;
import com.huawei.game.dev.gdp.android.sdk.support.ViewBinder;
import com.huawei.hmf.services.internal.ApplicationContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ActivityDialogBuilder implements DialogBuilder {

	/**
	 * Held weakly, so every use calls get() and checks for null before touching the fragment.
	 */
	public WeakReference<AgDialogFragment> dialogRef;

	/**
	 * Keyed by the DialogInterface.BUTTON_* constants. The constructor fills all three keys, so
	 * buttons.get returns a config for any type that passes isValidButton.
	 */
	public final HashMap<Integer, ButtonConfig> buttons = new HashMap<Integer, ButtonConfig>();

	public String title;

	public String content;

	public boolean cancelable = true;

	/**
	 * Added to the launch intent in show, together with FLAG_ACTIVITY_NO_ANIMATION.
	 */
	public int intentFlags;

	public ViewBinder viewBinder;

	public LifecycleEventObserver lifecycleObserver;

	public int layoutId;

	public ActivityDialogListener clickListener;

	public Map<Integer, DialogBuilder.Size> buttonCallbacks = new HashMap<>();

	public View customView;

	/**
	 * Set by show to the tag passed in.
	 */
	public String tag = null;

	public boolean autoDismiss = true;

	public DialogInterface.OnKeyListener onKeyListener;

	public DialogInterface.OnDismissListener onDismissListener;

	public DialogInterface.OnCancelListener onCancelListener;

	public DialogInterface.OnShowListener onShowListener;

	/**
	 * Prefills a default ButtonConfig for each button type, so the setters can change a config in
	 * place without creating one.
	 */
	public ActivityDialogBuilder() {
		buttons.put(DialogInterface.BUTTON_NEGATIVE, new ButtonConfig());
		buttons.put(DialogInterface.BUTTON_POSITIVE, new ButtonConfig());
		buttons.put(DialogInterface.BUTTON_NEUTRAL, new ButtonConfig());
	}

	@Override
	public DialogBuilder setTitleRes(int titleID) {
		Resources resource = ApplicationContext.getContext().getResources();
		String title = resource.getString(titleID);
		// The resolved string goes through setTitle, which stores it in the title field and
		// retitles a live dialog.
		return setTitle(title);
	}

	@Override
	public DialogBuilder setContentRes(int contentID) {
		Resources res = ApplicationContext.getContext().getResources();
		String content = res.getString(contentID);
		// Goes through setMessage, which stores it in the content field and replaces a live
		// dialog's message. Subclasses that override setMessage, such as
		// CheckBoxDialogBuilder, receive it instead.
		setMessage(content);
		return this;
	}

	@Override
	public DialogBuilder setButtonTextRes(int buttonType, int buttonTextID) {
		// The check must come first: an unknown type would get null from buttons and fail on the
		// field write below.
		if (!isValidButton(buttonType)) {
			throw new IllegalArgumentException("dialog button type is invaild");
		}
		Context context = ApplicationContext.getContext();
		String content = context.getResources().getString(buttonTextID);
		ButtonConfig buttonConfig = buttons.get(buttonType);
		buttonConfig.text = content;
		return this;
	}

	@Override
	public DialogBuilder setButtonVisibility(int buttonType, int visibility) {
		if (!isValidButton(buttonType)) {
			throw new IllegalArgumentException("dialog button type is invaild");
		}

		ButtonConfig buttonConfig = buttons.get(buttonType);
		buttonConfig.visibility = visibility;
		return this;
	}

	@Override
	public DialogBuilder setMessage(String message) {
		this.content = message;

		// With no live fragment, or a dialog that is not an AlertDialog, only the field changes
		// and the new message shows on the next build.
		if (null != dialogRef) {
			AgDialogFragment dialogFragment = dialogRef.get();
			if (null != dialogFragment && dialogFragment
				.getDialog() instanceof android.app.AlertDialog) {
				((android.app.AlertDialog) dialogFragment.getDialog())
					.setMessage(message);
			}
		}
		return this;
	}

	private boolean isValidButton(int buttonType) {
		return buttonType == DialogInterface.BUTTON_NEGATIVE
			|| buttonType == DialogInterface.BUTTON_POSITIVE
			|| buttonType == DialogInterface.BUTTON_NEUTRAL;
	}

	@Override
	public DialogBuilder setButtonColor(int buttonType, int colorId) {
		if (!isValidButton(buttonType)) {
			throw new IllegalArgumentException("dialog button type is invaild");
		}

		ButtonConfig buttonConfig = buttons.get(buttonType);
		buttonConfig.textColorRes = colorId;

		// The stored textColorRes is a resource id. A live button is recolored only when getButton
		// finds that button; AlertDialog returns null for a button that does not exist.
		if (null != dialogRef) {
			AgDialogFragment dialogFragment = dialogRef.get();
			if (null != dialogFragment && dialogFragment
				.getDialog() instanceof android.app.AlertDialog) {
				AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
				TextView textView = dialog.getButton(buttonType);
				if (null != textView) {
					Resources resource = ApplicationContext.getContext().getResources();
					int color = resource.getColor(colorId);
					textView.setTextColor(color);
				}
			}
		}
		return this;
	}

	@Override
	public DialogBuilder setTitle(String title) {
		this.title = title;

		if (null != dialogRef) {
			AgDialogFragment dialogFragment = dialogRef.get();
			if (null != dialogFragment && dialogFragment
				.getDialog() instanceof android.app.AlertDialog) {
				dialogFragment.getDialog().setTitle(title);
			}
		}

		return this;
	}

	@Override
	public DialogBuilder setButtonText(int buttonType, String buttonText) {
		if (!isValidButton(buttonType)) {
			throw new IllegalArgumentException("dialog button type is invaild");
		}

		ButtonConfig buttonConfig = buttons.get(buttonType);
		buttonConfig.text = buttonText;
		return this;
	}

	@Override
	public DialogBuilder setOnCancelListener(
		DialogInterface.OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
		return this;
	}

	@Override
	public DialogBuilder setOnDismissListener(
		DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	@Override
	public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		this.onKeyListener = onKeyListener;
		return this;
	}

	@Override
	public DialogBuilder setCustomView(View customView) {
		this.customView = customView;
		return this;
	}

	@Override
	public DialogBuilder setButtonListener(ActivityDialogListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	@Override
	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	@Override
	public void show(Context context, String tag) {
		this.tag = tag;

		// The builder itself stays in the registry. Only the long id travels in the intent extra
		// "dialog_activity_task_id".
		long taskId = ObjectRegistry.getInstance().register(this);
		Intent intent = new Intent(context, DialogActivity.class);
		intent.putExtra("dialog_activity_task_id", taskId);
		intent.addFlags(intentFlags);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context, such as the application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void dismiss(String tag) {
		// Any failure in the lookup or the dismiss is logged and not rethrown to the caller.
		try {
			Activity activity = currentActivity();
			if (activity != null) {
				Fragment f = activity.getFragmentManager()
					.findFragmentByTag(tag);
				// dismissAllowingStateLoss also works after the activity has saved its state,
				// where a plain dismiss would throw.
				if (f instanceof DialogFragment) {
					((DialogFragment) f).dismissAllowingStateLoss();
				}
			}
		} catch (Exception e) {
			Log2.error("ActivityDialogBuilder", "dismiss dialog Exception:", e);
		}
	}

	@Override
	public boolean hasTag(String tag) {
		Activity activity = currentActivity();
		// Returns false when there is no live fragment, even if some other activity holds a
		// fragment with this tag.
		return activity != null && activity.getFragmentManager().findFragmentByTag(tag) != null;
	}

	/**
	 * Returns null in three cases: dialogRef was never set, its fragment has been collected, or
	 * the fragment is not attached to an activity.
	 */
	private Activity currentActivity() {
		if (null == dialogRef) {
			return null;
		}
		AgDialogFragment fragment = dialogRef.get();
		if (null == fragment) {
			return null;
		}
		return fragment.getActivity();
	}

}
