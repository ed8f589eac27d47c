/*
 * Keeps the selected positions in a sorted set and redraws rows whenever the set changes, so each
 * row's look comes from setActive at bind time. Every change goes through select, deselect,
 * selectAll, deselectAll or restore, and each of these reports the new count to the attached
 * toolbar. Subclasses supply the row look and the ordinary click action. The selection survives
 * recreation only if the hosting screen calls the two instance-state methods.
 */
package com.talverel.secretsafe.rp.multichoice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * RecyclerView adapter with a selection: while nothing is selected a click on a row runs the
 * row's default listener, while a selection is on it toggles the row. State 0 is selected, 1 is
 * not.
 */
public abstract class MultiChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String SELECTION = "MultiChoiceAdapter.selection";

    /**
     * Holds adapter positions; the TreeSet keeps them in ascending order, so getSelectedItemList
     * returns them sorted.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();
    private MultiChoiceToolbar multiChoiceToolbar;

    @Override
    public void onBindViewHolder(@NonNull final VH holder, final int position) {
        // Fetched on each bind, so the default action belongs to the position this holder was
        // bound to.
        final View.OnClickListener defaultListener = defaultItemViewClickListener(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap never starts a selection; the first one must come from select(), e.g.
                // a row's checkbox. Once any row is selected, taps toggle rows, and clearing the
                // last one brings back the default click.
                if (!selected.isEmpty()) {
                    if (getState(position) == 1)
                        select(position);
                    else
                        deselect(position);
                } else if (defaultListener != null) {
                    defaultListener.onClick(view);
                }
            }
        });
        setActive(holder.itemView, selected.contains(position));
    }

    /**
     * Shows whether the row is selected; the adapters draw it.
     */
    public void setActive(@NonNull View itemView, boolean state) {
    }

    protected View.OnClickListener defaultItemViewClickListener(VH holder, int position) {
        return null;
    }

    public void select(int position) {
        // notifyItemChanged runs only when the set actually changed, but the toolbar is updated
        // either way.
        if (selected.add(position))
            notifyItemChanged(position);
        updateToolbar();
    }

    public void deselect(int position) {
        if (selected.remove(position))
            notifyItemChanged(position);
        updateToolbar();
    }

    public void selectAll() {
        // Adds every current position, e.g. 0 and 1 for two rows; positions already selected are
        // ignored by the set.
        for (int i = 0; i < getItemCount(); i++)
            selected.add(i);
        notifyDataSetChanged();
        updateToolbar();
    }

    public void deselectAll() {
        selected.clear();
        notifyDataSetChanged();
        updateToolbar();
    }

    public int getState(int position) {
        return selected.contains(position) ? 0 : 1;
    }

    /**
     * A new list of the selected positions, ascending.
     */
    public List<Integer> getSelectedItemList() {
        return new ArrayList<>(selected);
    }

    public void setMultiChoiceToolbar(MultiChoiceToolbar multiChoiceToolbar) {
        this.multiChoiceToolbar = multiChoiceToolbar;
        // Updating at once makes the toolbar match any selection made before it was attached.
        updateToolbar();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putIntegerArrayList(SELECTION, new ArrayList<>(selected));
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<Integer> positions = savedInstanceState.getIntegerArrayList(SELECTION);
        // Without a saved list the current selection is kept unchanged.
        if (positions != null) {
            selected.clear();
            selected.addAll(positions);
            notifyDataSetChanged();
            updateToolbar();
        }
    }

    private void updateToolbar() {
        // With no toolbar attached, selection changes only redraw rows.
        if (multiChoiceToolbar != null)
            multiChoiceToolbar.update(this, selected.size());
    }
}
