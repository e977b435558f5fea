/*
 * Binds game-player stat rows to list cells. getView switches on each GamePlayerRow's type and
 * builds or refills a StatGroupHeaderCell for a section or a StatGroupStatCell for a player. Every
 * cell shares the listener and the clickable flag given to the constructor, and that flag also
 * decides which rows are enabled.
 */
package com.belravel.nfl.mobile.gamestats.player.list;

import android.content.Context;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;

public class GamePlayerAdapter extends ArrayListAdapter<GamePlayerRow> {
    /**
     * Handed to each header cell on every bind, together with that row's section.
     */
    private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
    /**
     * Drives the header cells' column setup, the player rows' background and whether player rows
     * are enabled.
     */
    private boolean rowsAreClickable;

    public GamePlayerAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener l, boolean clickable_rows) {
        super(context);
        listener = l;
        rowsAreClickable = clickable_rows;
    }

    @Override
    protected View getView(View view, GamePlayerRow row, int pos) {
        switch (row.type) {
            case HEADER:
                view = getHeaderView(view, row);
                break;
            case PLAYER:
                view = getPlayerView(view, row);
                break;
            default:
                view = null;
        }
        return view;
    }

    private View getHeaderView(View view, GamePlayerRow row) {
        if (view == null)
            view = new StatGroupHeaderCell(context);

        // A passed-in view is cast without a check, so it must be one this method built. View
        // types are keyed by row-type ordinal, which keeps header and player cells apart.
        StatGroupHeaderCell c = (StatGroupHeaderCell) view;

        c.populateColumns(row.section.currentColumn().columns, row.section.column,
                row.section.size(), rowsAreClickable);

        c.header.setText(row.section.heading);

        // Both fields are reassigned on every bind because a reused cell may still hold another
        // section.
        c.listener = listener;
        c.object = row.section;

        return view;
    }

    private View getPlayerView(View view, GamePlayerRow row) {
        if (view == null)
            view = new StatGroupStatCell(context);

        StatGroupStatCell c = (StatGroupStatCell) view;

        // Both branches set a background, so a reused cell never keeps the other state.
        c.row_view.setBackgroundResource(
                rowsAreClickable ? R.drawable.list_item_state :
                        R.drawable.list_item_blank);
        c.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);

        c.name.setText(row.player.name);
        c.number.setText(row.player.number);
        c.number.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public boolean isEnabled(GamePlayerRow row) {
        // Only PLAYER rows can be enabled, and only when the constructor flag is true. Headers and
        // any other type stay disabled.
        boolean enabled = false;
        switch (row.type) {
            case PLAYER:
                enabled = rowsAreClickable;
                break;
        }
        return enabled;
    }

    @Override
    public int getViewTypeCount() {
        return GamePlayerRow.Type.values().length;
    }

    @Override
    public int getItemViewType(GamePlayerRow object) {
        return object.type.ordinal();
    }
}
