package com.huawei.game.dev.gdp.android.sdk.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * An empty or no-network state: an image, one or two warning lines, and an optional title with
 * up to three lines of advice. A tap reports the warning's type to the callback.
 */
public class NodataWarnLayout extends LinearLayout {
    /**
     * The parts that can be shown or hidden.
     */
    public enum WarnElement {
        WARN_TEXTTWO, TITLE_DESC, CONTENT_DESCONE, CONTENT_DESCTWO, CONTENT_DESCTHREE
    }

    /**
     * Told of a tap on the warning, with the type set by setWarnType.
     */
    public interface NodataWarnCallback {
        void onWarnClick(int type);
    }

    private final ImageView warnImage;

    private final TextView warnTextOne;

    private final Map<WarnElement, TextView> elements = new EnumMap<>(WarnElement.class);

    private NodataWarnCallback callback;

    private int warnType;

    public NodataWarnLayout(Context context) {
        this(context, null);
    }

    public NodataWarnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        warnImage = new ImageView(context);
        addView(warnImage);
        warnTextOne = addText(context);
        for (WarnElement element : WarnElement.values()) {
            elements.put(element, addText(context));
        }
        setOnClickListener(view -> {
            if (callback != null) {
                callback.onWarnClick(warnType);
            }
        });
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text);
        return text;
    }

    public void setCallBack(NodataWarnCallback callback) {
        this.callback = callback;
    }

    public void setWarnType(int warnType) {
        this.warnType = warnType;
    }

    public void setWarnImage(int resId) {
        warnImage.setImageResource(resId);
    }

    public void setWarnTextOne(int resId) {
        warnTextOne.setText(resId);
    }

    public void setElementVisibility(WarnElement element, int visibility) {
        elements.get(element).setVisibility(visibility);
    }

    public void setTitleDesc(String text) {
        elements.get(WarnElement.TITLE_DESC).setText(text);
    }

    public void setContentDescOne(String text) {
        elements.get(WarnElement.CONTENT_DESCONE).setText(text);
    }

    public void setContentDescTwo(String text) {
        elements.get(WarnElement.CONTENT_DESCTWO).setText(text);
    }

    public void setContentDescThree(String text) {
        elements.get(WarnElement.CONTENT_DESCTHREE).setText(text);
    }

    /**
     * The color of the title and advice lines.
     */
    public void setDescTextColor(int color) {
        for (Map.Entry<WarnElement, TextView> entry : elements.entrySet()) {
            if (entry.getKey() != WarnElement.WARN_TEXTTWO) {
                entry.getValue().setTextColor(color);
            }
        }
    }
}
