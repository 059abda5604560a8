/*
 * Holds the views of one list item: the item root, a title, a subtitle, two check boxes and a
 * progress bar. It only stores references; each getter returns null until its setter has been
 * called.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.view.View;

import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class ViewHolder2 {

    /**
     * A second check box, kept apart from the one in the checkBox field.
     */
    private HwCheckBox secondCheckBox;

    private HwProgressBar progressBar;

    /**
     * The item's root view, set separately from its child widgets.
     */
    private View itemView;

    private HwTextView titleView;

    private HwTextView subtitleView;

    private HwCheckBox checkBox;


    public HwCheckBox getSecondCheckBox() {
        return this.secondCheckBox;
    }



    public HwCheckBox getCheckBox() {
        return this.checkBox;
    }


    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public void setCheckBox(HwCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setSecondCheckBox(HwCheckBox secondCheckBox) {
        this.secondCheckBox = secondCheckBox;
    }

    public void setSubtitleView(HwTextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public void setProgressBar(HwProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTitleView(HwTextView titleView) {
        this.titleView = titleView;
    }

    public HwTextView getTitleView() {
        return this.titleView;
    }

    public View getItemView() {
        return this.itemView;
    }


    public HwProgressBar getProgressBar() {
        return this.progressBar;
    }

    public HwTextView getSubtitleView() {
        return this.subtitleView;
    }

}
