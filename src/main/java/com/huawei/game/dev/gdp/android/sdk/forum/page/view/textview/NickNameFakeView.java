package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Transparent view laid over a user's nickname and stamps so they take one tap and one
 * accessibility description. Its width is the measured name width plus the two offsets, which the
 * owner adds when the name is measured (setWidth); until then it spans the offsets alone.
 */
public class NickNameFakeView extends AppCompatTextView {
    public NickNameFakeView(Context context) {
        super(context);
    }

    public NickNameFakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffsets(int startOffset, int endOffset) {
        setWidth(startOffset + endOffset);
    }

    public void initWidth(int startOffset, int endOffset) {
        setOffsets(startOffset, endOffset);
    }
}
