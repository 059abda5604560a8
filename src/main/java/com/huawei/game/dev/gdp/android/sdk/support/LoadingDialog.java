/*
 * Builds a dialog with no title bar, pinned to the top of the screen, as wide as the display and
 * as tall as its content, showing one message from the gdp_top_float_box layout. The Builder does
 * all setup in its constructor. A caller creates it with an Activity, may set the message, then
 * calls show and later dismiss on the same Builder.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * 顶部浮动提示框
 *
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        private LoadingDialog dialog;
        private TextView messageView;

        public Builder(Activity context) {

            dialog = new LoadingDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.gdp_top_float_box, null);
            // requestWindowFeature must come before setContentView, because Android throws if a
            // window feature is requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.setContentView(layout, layoutParams);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setGravity(Gravity.TOP);

            Display display = context.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the window's current attributes keeps its other settings, such as the top
            // gravity set above, and changes only width and height.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = display.getWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            messageView = layout.findViewById(R.id.content);
        }

        public void setMessage(@NonNull String message) {
            // Null or empty messages are ignored, so the layout's existing text stays.
            if(!TextUtils.isEmpty(message) && messageView != null){
                messageView.setText(message);
            }
        }

        public void show(){
            if(dialog != null){
                dialog.show();
            }
        }

        public void dismiss(){
            if(dialog != null){
                dialog.dismiss();
            }
        }
    }
}
