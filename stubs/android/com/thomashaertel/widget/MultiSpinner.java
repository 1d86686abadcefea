// Stand-in for MultiSpinner (com.thomashaertel.widget), which the package registry does not serve.
// Written for this project from its call sites: a text field that offers its adapter's items for
// multiple choice and shows the chosen labels.
package com.thomashaertel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

public class MultiSpinner extends AppCompatTextView implements View.OnClickListener {

    /** Hears the flags (one per adapter item) once the user confirms a choice. */
    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private ListAdapter adapter;
    private boolean[] selected = new boolean[0];
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /** Offers the adapter's items, all checked or all unchecked as {@code allSelected} says. */
    public void setAdapter(ListAdapter adapter, boolean allSelected, MultiSpinnerListener listener) {
        this.adapter = adapter;
        this.listener = listener;
        selected = new boolean[adapter.getCount()];
        Arrays.fill(selected, allSelected);
        showLabels();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Checks the items whose flag is set and shows their labels. */
    public void setSelected(boolean[] flags) {
        int count = adapter != null ? adapter.getCount() : flags.length;
        selected = Arrays.copyOf(flags, count);
        showLabels();
    }

    @Override
    public void onClick(View view) {
        if (adapter == null) {
            return;
        }
        CharSequence[] labels = new CharSequence[adapter.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(adapter.getItem(i));
        }
        final boolean[] choice = Arrays.copyOf(selected, labels.length);
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(labels, choice, (dialog, which, isChecked) -> choice[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    selected = choice;
                    showLabels();
                    if (listener != null) {
                        listener.onItemsSelected(selected);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showLabels() {
        StringBuilder text = new StringBuilder();
        int count = adapter != null ? Math.min(adapter.getCount(), selected.length) : 0;
        for (int i = 0; i < count; i++) {
            if (selected[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(adapter.getItem(i));
            }
        }
        setText(text);
    }
}
