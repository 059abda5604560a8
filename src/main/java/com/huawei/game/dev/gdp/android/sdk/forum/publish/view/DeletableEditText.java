package com.huawei.game.dev.gdp.android.sdk.forum.publish.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.huawei.game.dev.gdp.android.sdk.support.SelectionListener;

/**
 * A text item of the rich text editor that reports its selection changes and context menu
 * choices (paste) to the editor.
 */
public class DeletableEditText extends AppCompatEditText {
    private SelectionListener selectionListener;

    public DeletableEditText(Context context) {
        super(context);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectionChangedListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(this, selStart, selEnd);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener rewrites the clipboard first, so the paste below takes plain text.
        if (selectionListener != null) {
            selectionListener.onContextMenuItemClicked(id);
        }
        return super.onTextContextMenuItem(id);
    }
}
