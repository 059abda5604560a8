/*
 * Copies an ActivityDialogBuilder's title, message, layout id and three ButtonConfig entries into
 * a Bundle and back. Each button's key is "btn_key" followed by its DialogInterface constant.
 * Listeners, the ViewBinder and a custom view are not stored. saveState records only whether
 * either was present, as "hasListener". restoreState reads that flag to decide whether the
 * fragment can be rebuilt.
 */
package com.huawei.game.dev.gdp.android.sdk.dialog.impl;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 将DialogFragment的内容进行状态封装到DialogStateBundle中
 */
final class DialogStateBundle {
	public static void restoreState(AgDialogFragment fragment, ActivityDialogBuilder builder,
		@NonNull Bundle savedState) {
		builder.title = savedState.getString("title");
		builder.content = savedState.getString("content");
		builder.layoutId = savedState.getInt("layoutId");

		// Each restored entry replaces the default config the builder's constructor put under that
		// key.
		builder.buttons.put(DialogInterface.BUTTON_NEUTRAL,
			(ButtonConfig) savedState.getSerializable("btn_key" + DialogInterface.BUTTON_NEUTRAL));
		builder.buttons.put(DialogInterface.BUTTON_NEGATIVE,
			(ButtonConfig) savedState.getSerializable("btn_key" + DialogInterface.BUTTON_NEGATIVE));
		builder.buttons.put(DialogInterface.BUTTON_POSITIVE,
			(ButtonConfig) savedState.getSerializable("btn_key" + DialogInterface.BUTTON_POSITIVE));

		// Example: the state was saved with a custom view, then restored into a fresh builder
		// where viewBinder and customView are both null. The content cannot be rebuilt, so the
		// fragment is dismissed.
		if (savedState.getBoolean("hasListener")
			&& (builder.viewBinder == null && builder.customView == null)) {
			fragment.dismissSafely();
		}
	}

	public static void saveState(ActivityDialogBuilder builder, Bundle savedState) {
		savedState.putString("title", builder.title);
		savedState.putString("content", builder.content);
		savedState.putInt("layoutId", builder.layoutId);
		// True if either a ViewBinder or a custom view was set.
		savedState.putBoolean("hasListener",
			builder.viewBinder != null || builder.customView != null);
		savedState.putSerializable("btn_key" + DialogInterface.BUTTON_NEUTRAL,
			builder.buttons.get(DialogInterface.BUTTON_NEUTRAL));
		savedState.putSerializable("btn_key" + DialogInterface.BUTTON_NEGATIVE,
			builder.buttons.get(DialogInterface.BUTTON_NEGATIVE));
		savedState.putSerializable("btn_key" + DialogInterface.BUTTON_POSITIVE,
			builder.buttons.get(DialogInterface.BUTTON_POSITIVE));
	}

}
