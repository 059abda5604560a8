/*
 * Builds each row of the vote form in code, by its VoteData type: 1 is a title EditText, 2 a
 * VoteOptionsView, 3 to 5 a label over a RadioGroup, and any other type an empty View. Binding
 * writes the user's edits straight back into the VoteData items. Every edit goes through
 * onChanged, which marks the form as changed and tells the OkStateListener whether the title is
 * non-empty and the options view last reported all options filled. A type 4 choice also sets
 * optionNum, and a type 5 choice sets expireTime.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteData;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.OptionTextWatcher;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.VoteOptionsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the vote creation form (see VoteData for the types). The form can be sent once it
 * has a title and every option has a text of its own.
 */
public class VoteEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setData replaces this list rather than copying it. Binding mutates its items, so getData
     * returns the edited form.
     */
    private List<VoteData> data = new ArrayList<>();

    private OkStateListener okStateListener;

    /**
     * Set on the first edit and never cleared.
     */
    private boolean changed;

    /**
     * The last allFilled value reported by the options view; false until it reports.
     */
    private boolean optionsFilled;

    public VoteEditAdapter(OkStateListener okStateListener) {
        this.okStateListener = okStateListener;
    }

    public void setOkStateListener(OkStateListener okStateListener) {
        this.okStateListener = okStateListener;
    }

    public void setData(List<VoteData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<VoteData> getData() {
        return data;
    }

    /**
     * True once the user has edited or chosen anything.
     */
    public boolean hasChanges() {
        return changed;
    }

    @Override
    public int getItemViewType(int position) {
        // The same type picks the view built in onCreateViewHolder and the cast made in
        // onBindViewHolder.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == 1) {
            EditText titleEdit = new EditText(context);
            titleEdit.setHint(R.string.gdp_forum_vote_title_hint);
            view = titleEdit;
        } else if (viewType == 2) {
            view = new VoteOptionsView(context, null);
        } else if (viewType >= 3 && viewType <= 5) {
            LinearLayout choiceRow = new LinearLayout(context);
            choiceRow.setOrientation(LinearLayout.VERTICAL);
            choiceRow.addView(new TextView(context));
            choiceRow.addView(new RadioGroup(context));
            view = choiceRow;
        } else {
            view = new View(context);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous holder: rows are reached by casting itemView, and those casts rely on
        // the view built here for the same type.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoteData item = data.get(position);
        View view = holder.itemView;
        if (item.type == 1) {
            bindTitle((EditText) view, item);
        } else if (item.type == 2) {
            VoteOptionsView optionsView = (VoteOptionsView) view;
            // The listener is set again on each bind. The lambda ignores size and needUpdate.
            optionsView.setOnOptionChangeListener((size, needUpdate, allFilled) -> {
                optionsFilled = allFilled;
                onChanged();
            });
            optionsView.setData(item);
        } else if (view instanceof LinearLayout) {
            bindChoices((LinearLayout) view, item);
        }
    }

    private void bindTitle(EditText titleEdit, VoteData item) {
        // A recycled EditText keeps its previous item's watcher in its tag. Removing it first
        // stops setText below from writing into the old item and from firing onChanged.
        Object oldWatcher = titleEdit.getTag();
        if (oldWatcher instanceof OptionTextWatcher) {
            titleEdit.removeTextChangedListener((OptionTextWatcher) oldWatcher);
        }
        titleEdit.setText(item.title);
        OptionTextWatcher watcher = new OptionTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Stored trimmed, so a title of only spaces counts as empty in the OK check.
                item.title = editable.toString().trim();
                onChanged();
            }
        };
        titleEdit.addTextChangedListener(watcher);
        titleEdit.setTag(watcher);
    }

    private void bindChoices(LinearLayout row, VoteData item) {
        ((TextView) row.getChildAt(0)).setText(item.titleRes);
        RadioGroup group = (RadioGroup) row.getChildAt(1);
        // Cleared before the rebuild, so removing buttons and the setChecked below are not
        // reported as a user choice.
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        for (int i = 0; i < item.optionList.size(); i++) {
            RadioButton button = new RadioButton(row.getContext());
            // Each button gets a fresh id. The listener maps the checked id back to its child
            // index, which follows optionList order.
            button.setId(View.generateViewId());
            button.setText(item.optionList.get(i).textRes);
            group.addView(button);
            // A selectedIndex outside the list, such as -1, leaves no button checked.
            if (i == item.selectedIndex) {
                button.setChecked(true);
            }
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            item.selectedIndex = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
            onChoice(item, item.optionList.get(item.selectedIndex).value);
            onChanged();
        });
    }

    /**
     * Several-answer modes start at two answers; a duration sets the end time from now on, and
     * the custom choice keeps the one set before.
     */
    private void onChoice(VoteData item, long value) {
        if (item.type == 4) {
            // A value of 0 means a single answer; any other value gives 2.
            item.optionNum = value == 0 ? 1 : 2;
        } else if (item.type == 5 && value > 0) {
            // For example, a now of 10:03:25.400 plus a one-hour value gives 11:03:25.400, which
            // is cut to 11:03:00.000.
            item.expireTime = StringFormatUtil.toExpireTime(System.currentTimeMillis() + value);
        }
    }

    private void onChanged() {
        changed = true;
        if (okStateListener == null) {
            // Without a listener, only the changed flag is set.
            return;
        }
        boolean hasTitle = false;
        for (VoteData item : data) {
            if (item.type == 1) {
                // If several title rows exist, the last one decides.
                hasTitle = !StringUtil.isEmpty(item.title);
            }
        }
        // For example, a title of "Poll" with an option still blank gives false.
        okStateListener.setOkEnabled(hasTitle && optionsFilled);
    }

    public interface OkStateListener {
        void setOkEnabled(boolean enabled);
    }
}
