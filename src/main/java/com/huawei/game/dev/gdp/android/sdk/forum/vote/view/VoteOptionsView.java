/*
 * Shows an editable list of vote options for a VoteData, keeping the view rows and the model's
 * option list in step as options are added, deleted and edited. setData must be called before any
 * add click or edit, because the handlers read voteData. optionViews maps each row view to its
 * current non-empty text, and duplicateText marks the text currently flagged as repeated. While a
 * duplicate is set, only the rows holding that text stay editable and the add control is dimmed
 * and disabled. Changes are reported through OptionChangeListener with the row count and whether
 * every row has text.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteData;
import com.huawei.game.dev.gdp.android.sdk.support.DrawableUtil;
import com.huawei.game.dev.gdp.android.sdk.support.LayoutDirectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.StringUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextSizeUtils;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;

import java.util.HashMap;

public class VoteOptionsView extends LinearLayout {
    /**
     * Holds only rows with non-empty text, so optionViews.size() equal to the row count means
     * every row is filled; removing a row drops its entry through the view key.
     */
    private final HashMap<View, String> optionViews = new HashMap<>();
    private final LinearLayout optionContainer;
    private View addOptionLayout;
    private VoteData voteData;
    private OptionChangeListener listener;
    /**
     * Null when no duplicate is flagged; otherwise the shared text that locks the other rows until
     * it is edited away or deleted.
     */
    private String duplicateText = null;

    public VoteOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.gdp_forum_voting_options_view, this);
        View subHeaderLayout = findViewById(R.id.aguikit_subheader_layout_background);
        // Zeroes only the start and end padding of the sub header, so its top and bottom spacing
        // are kept.
        subHeaderLayout.setPaddingRelative(0, subHeaderLayout.getPaddingTop(), 0,
                subHeaderLayout.getPaddingBottom());
        TextView tvTitle = subHeaderLayout.findViewById(R.id.aguikit_subheader_title_left);
        TextView optionsInfo = subHeaderLayout.findViewById(R.id.aguikit_subheader_title_description);
        tvTitle.setText(R.string.gdp_forum_vote_option);
        // The description states the minimum option count of two, the same limit at which delete
        // buttons are hidden.
        optionsInfo.setText(context.getString(R.string.gdp_forum_vote_option_min_keep,
                LayoutDirectionUtil.formatNumber(2.0)));
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, tvTitle,
                    context.getResources().getDimension(R.dimen.emui_text_size_subtitle2));
            TextSizeUtils.applyTextSize(context, optionsInfo,
                    context.getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        // Lets the minimum-count hint wrap onto as many lines as it needs instead of being cut
        // off.
        optionsInfo.setMaxLines(Integer.MAX_VALUE);
        optionContainer = findViewById(R.id.ll_options);
        initAddButton(context);
    }

    /**
     * 绑定删除按钮
     */
    @NonNull
    private ImageView bindDeleteButton(int index, View optionView) {
        // The delete icon is tinted red, and its tag stores the row index that onDeleteClick reads
        // back.
        ImageView btnDelete = optionView.findViewById(R.id.gdp_pgs_moment_vote_item_delete);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_public_close_filled);
        int loadColor = getContext().getResources().getColor(R.color.emui_functional_red);
        Drawable deleteDrawable = DrawableUtil.tint(drawable, loadColor);
        btnDelete.setImageDrawable(deleteDrawable);
        btnDelete.setTag(index);
        btnDelete.setOnClickListener(this::onDeleteClick);
        // With two or fewer options no row can be deleted, which keeps the two-option minimum.
        btnDelete.setVisibility(voteData.options.size() <= 2 ? GONE : VISIBLE);
        return btnDelete;
    }

    private void refreshOptions() {
        int count = optionContainer.getChildCount();
        // Twenty rows is the cap, matching the check in onAddClick.
        addOptionLayout.setVisibility(count >= 20 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            View itemView = optionContainer.getChildAt(i);
            Object tag = itemView.getTag();
            // Children without an OptionViewHolder tag are skipped, so only option rows are
            // renumbered.
            if (!(tag instanceof OptionViewHolder)) {
                continue;
            }
            OptionViewHolder holder = (OptionViewHolder) tag;
            holder.deleteButton.setVisibility(voteData.options.size() <= 2 ? GONE : VISIBLE);
            // Hints are renumbered by position after a deletion, so with rows 1 to 3 and row 2
            // removed, the old row 3 is shown as 2.
            holder.editText.setHint(getContext().getString(R.string.gdp_forum_vote_option_index_hint,
                    LayoutDirectionUtil.formatNumber(i + 1)));
            // Re-tags the delete buttons with their new positions, because the watcher and
            // onDeleteClick use this tag as the index into voteData.options.
            holder.deleteButton.setTag(i);
        }
    }

    /**
     * 删除按钮事件
     */
    private void onDeleteClick(View view) {
        int index = (Integer) view.getTag();
        removeOption(index);
    }

    /**
     * Re-enables every row, clears every error and restores the add control after a duplicate is
     * resolved.
     */
    private void resetValidation() {
        int count = optionContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = optionContainer.getChildAt(i);
            Object tag = itemView.getTag();
            if (!(tag instanceof OptionViewHolder)) {
                continue;
            }
            OptionViewHolder holder = (OptionViewHolder) tag;
            holder.editText.setEnabled(true);
            holder.errorTip.setError("");
        }

        addOptionLayout.setAlpha(1f);
        addOptionLayout.setEnabled(true);
    }

    private void removeOption(int index) {
        // The view is read before it is detached so its optionViews entry can still be found by
        // key.
        View optionView = optionContainer.getChildAt(index);
        voteData.options.remove(index);
        String removedText = optionViews.remove(optionView);
        optionContainer.removeViewAt(index);
        // Counts the rows after removal, so the listener gets the new size.
        int count = optionContainer.getChildCount();

        // Deleting a row that held the flagged duplicate text ends the lock on the other rows.
        if (duplicateText != null && duplicateText.equals(removedText)) {
            resetValidation();
            duplicateText = null;
        }

        if (listener != null) {
            // Passes true as the second argument, as adding a row does; the third argument is true
            // only if every remaining row has text.
            listener.onOptionsChanged(count, true, optionViews.size() == count);
        }
        refreshOptions();
    }


    private void showDuplicateError(@NonNull String text) {
        // An empty text is never treated as a duplicate.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        int count = optionContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = optionContainer.getChildAt(i);
            Object tag = itemView.getTag();
            if (!(tag instanceof OptionViewHolder)) {
                continue;
            }
            OptionViewHolder holder = (OptionViewHolder) tag;
            // Rows holding the repeated text show the error and stay editable so the user can
            // change one of them; all other rows are disabled. For rows "A","B","A", rows 1 and 3
            // stay enabled and row 2 is locked.
            if (optionViews.containsKey(itemView) && text.equals(optionViews.get(itemView))) {
                holder.errorTip.setError(getContext().getString(R.string.gdp_forum_vote_repeat_options));
                holder.editText.setEnabled(true);
            } else {
                holder.errorTip.setError("");
                holder.editText.setEnabled(false);
            }
        }

        TypedValue disabledAlpha = new TypedValue();
        // Reads the theme's disabled alpha as a float resource through TypedValue and uses it to
        // dim the add control.
        getResources().getValue(R.dimen.emui_disabled_alpha, disabledAlpha, true);
        float alpha = disabledAlpha.getFloat();
        addOptionLayout.setAlpha(alpha);
        addOptionLayout.setEnabled(false);
    }

    private void initAddButton(Context context) {
        addOptionLayout = findViewById(R.id.forum_add_item_option_layout);
        TextView tvAdd = addOptionLayout.findViewById(R.id.tv_add_option);
        if (TextSizeUtils.isAgeAdapterMode(context)) {
            TextSizeUtils.applyTextSize(context, tvAdd,
                    getContext().getResources().getDimension(R.dimen.emui_text_size_body2));
        }
        addOptionLayout.setOnClickListener(this::onAddClick);
        ImageView imageView = addOptionLayout.findViewById(R.id.forum_add_item_option_img);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.gdp_forum_ic_public_add);
        int bleColor = context.getResources().getColor(R.color.emui_functional_blue);
        Drawable blueDrawable = DrawableUtil.tint(drawable, bleColor);
        imageView.setImageDrawable(blueDrawable);
    }

    private void onAddClick(View view) {
        // Ignores clicks before setData, and at the twenty-option cap.
        if (voteData == null || voteData.options.size() >= 20) {
            return;
        }

        // The model gets an empty entry at the same position as the new row, so index-based
        // updates line up.
        voteData.options.add("");
        addOptionItem("");
        refreshOptions();
        if (listener != null) {
            // Reports false for all-filled because the new row is empty.
            listener.onOptionsChanged(optionContainer.getChildCount(), true, false);
        }
    }

    private void addTextWatcher(EditText editText, View deleteButton, View optionView) {
        OptionTextWatcher watcher = new OptionTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Finds this row's model position through its delete button tag, which
                // refreshOptions keeps current, and checks the bounds before writing.
                String text = editable.toString();

                int index = 0;
                if (deleteButton.getTag() instanceof Integer) {
                    index = (Integer) deleteButton.getTag();
                    if (voteData.options.size() > index && index >= 0) {
                        voteData.options.set(index, text);
                    }
                }

                String oldText = optionViews.get(optionView);
                // Skips work when a non-empty text is unchanged; an empty text is always handled
                // so a cleared row leaves the map.
                if (TextUtils.isEmpty(text) || !text.equals(oldText)) {
                    boolean refreshState = false;
                    // containsValue can only match another row here, because this row's stored
                    // text differs from the new text.
                    if (TextUtils.isEmpty(text) || !optionViews.containsValue(text)) {
                        if (duplicateText != null) {
                            duplicateText = null;
                            resetValidation();
                            // refreshState asks updateAddButton to report the filled state even if
                            // this row was already filled.
                            refreshState = true;
                        }
                        if (!TextUtils.isEmpty(text)) {
                            optionViews.put(optionView, text);
                        } else {
                            optionViews.remove(optionView);
                        }
                    } else {
                        // Example: rows "A","B" and row 2 edited to "A" stores the value, flags
                        // "A" and locks row 2's neighbours except row 1.
                        optionViews.put(optionView, text);
                        duplicateText = text;
                        showDuplicateError(text);
                    }
                    updateAddButton(text, oldText, refreshState);
                }
            }
        };
        // The watcher is kept as the EditText tag so onOptionFocusChange attaches it only once.
        editText.setTag(watcher);
        editText.addTextChangedListener(watcher);
    }

    private void onOptionFocusChange(EditText editText, ImageView deleteButton, View optionView, View v,
                                     boolean hasFocus) {
        if (hasFocus) {
            // The text watcher is attached on the first focus, so setText calls made while the row
            // is built do not trigger it.
            if (editText.getTag() == null) {
                addTextWatcher(editText, deleteButton, optionView);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void addOptionItem(String text) {
        // The child count taken before adding becomes the new row's zero-based index, and count +
        // 1 is its shown number.
        int count = optionContainer.getChildCount();

        View optionView = LayoutInflater.from(getContext()).inflate(R.layout.gdp_forum_voting_option_item, null);
        // The holder is stored as the row tag, which the loops use to recognise option rows.
        optionView.setTag(new OptionViewHolder(optionView));

        EditText editText = optionView.findViewById(R.id.gdp_pgs_moment_vote_item_edit_info);
        if (TextSizeUtils.isAgeAdapterMode(getContext())) {
            TextSizeUtils.applyTextSize(getContext(), editText,
                    getContext().getResources().getDimension(R.dimen.emui_text_size_body1));
        }
        editText.setText(text);

        ImageView deleteButton = bindDeleteButton(count, optionView);

        HwCounterTextLayout counterTextLayout = optionView.findViewById(R.id.gdp_pgs_moment_vote_item_layout);
        counterTextLayout.setPaddingRelative(0, 0, 0, 0);

        ForumErrorTipTextLayout errorTipTextLayout = optionView.findViewById(R.id.gdp_pgs_moment_vote_item_error_tip_linear);
        errorTipTextLayout.attachEditText(editText, R.id.gdp_pgs_moment_vote_item_layout);

        editText.setText(text);
        editText.setHint(getContext().getString(R.string.gdp_forum_vote_option_index_hint,
                LayoutDirectionUtil.formatNumber(count + 1)));

        // Checked before this row's own text is stored, so it only matches an earlier row; for
        // options "A","B","A" the third row sets duplicateText to "A".
        if (optionViews.containsValue(text)) {
            duplicateText = text;
        }
        if (!TextUtils.isEmpty(text)) {
            optionViews.put(optionView, text);
        }
        editText.setOnFocusChangeListener(
                (v, hasFocus) -> onOptionFocusChange(editText, deleteButton, optionView, v, hasFocus));

        optionContainer.addView(optionView);
    }

    /**
     * Notifies the listener after an option text changed; reports all options filled only when
     * no option is empty and there is no duplicate.
     */
    private void updateAddButton(String curText, String oldText, boolean refreshState) {
        int count = optionContainer.getChildCount();
        if (!StringUtil.isEmpty(curText) && duplicateText == null) {
            // A row that was already filled and stays filled does not change the all-filled state,
            // so nothing is reported unless a duplicate was just cleared.
            if (!StringUtil.isEmpty(oldText) && !refreshState) {
                return;
            }
            boolean hasEmptyOption = false;
            for (String str : optionViews.values()) {
                if (StringUtil.isEmpty(str)) {
                    hasEmptyOption = true;
                    break;
                }
            }
            if (!hasEmptyOption) {
                // Reports all filled only when every row has an entry in optionViews.
                listener.onOptionsChanged(count, false, optionViews.size() == count);
                return;
            }
        }
        // Reached for an empty text or while a duplicate is flagged, and always reports not all
        // filled.
        listener.onOptionsChanged(count, false, false);
    }

    public void setData(VoteData voteData) {
        this.voteData = voteData;
        // Clears rows, the map and the duplicate flag before rebuilding, and resetValidation
        // restores the add control.
        optionContainer.removeAllViews();
        optionViews.clear();
        duplicateText = null;
        resetValidation();
        addOptionLayout.setVisibility(voteData.options.size() >= 20 ? GONE : VISIBLE);

        for (int i = 0; i < voteData.options.size(); i++) {
            addOptionItem(voteData.options.get(i));
        }

        // A duplicate present in the incoming data is shown at once and reported as not all
        // filled.
        if (duplicateText == null) {
            return;
        }

        showDuplicateError(duplicateText);
        if (listener != null) {
            listener.onOptionsChanged(optionContainer.getChildCount(), false, false);
        }
    }

    public void setOnOptionChangeListener(OptionChangeListener listener) {
        this.listener = listener;
    }

    public interface OptionChangeListener {
        /**
         * needUpdate is true when a row was added or removed and false for edits and loaded data;
         * addOption is true when every row has text.
         */
        void onOptionsChanged(int optionSize, boolean needUpdate, boolean addOption);
    }

    /**
     * Caches a row's edit field, delete button and error tip so the loops need no repeated view
     * lookups.
     */
    private static class OptionViewHolder {
        final EditText editText;

        final ImageView deleteButton;

        final ForumErrorTipTextLayout errorTip;

        OptionViewHolder(View itemView) {
            editText = itemView.findViewById(R.id.gdp_pgs_moment_vote_item_edit_info);
            if (TextSizeUtils.isAgeAdapterMode(itemView.getContext())) {
                TextSizeUtils.applyTextSize(itemView.getContext(), editText,
                        itemView.getContext().getResources().getDimension(R.dimen.emui_text_size_body1));
            }
            deleteButton = itemView.findViewById(R.id.gdp_pgs_moment_vote_item_delete);
            errorTip = itemView.findViewById(R.id.gdp_pgs_moment_vote_item_error_tip_linear);
            // Links the error tip to the edit field inside the counter layout so errors set
            // through errorTip show for this row.
            errorTip.attachEditText(editText, R.id.gdp_pgs_moment_vote_item_layout);
        }
    }
}
