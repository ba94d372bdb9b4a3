/*
 * Builds one list row for an element id. It inflates the element_row layout, fills it with the
 * element's name and colours, and marks unique ids. It then wires the checkbox and row clicks to
 * listeners that are handed this row.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ElementRow
    extends LinearLayout
{
    public ElementRow(Context context, int elementId) {
        super(context);

        this.setOrientation(VERTICAL);
        // The element id is stored as the row's tag, so code holding the row can recover which
        // element it shows.
        this.setTag(elementId);

        View view = inflate(context, R.layout.element_row, null);

        TextView titleView = (TextView) view.findViewById(R.id.title);

        titleView.setText(ElementTile.getName(elementId));
        // The text is white while the row is selected and the element's own text colour otherwise.
        // The empty state set matches every state, so it must stay last.
        titleView.setTextColor(new ColorStateList(
            new int[][] {
                new int[] { android.R.attr.state_selected },
                new int[] { 0 }
            },
            new int[] {
                Color.WHITE,
                ElementTile.getTextColor(elementId)
            }
        ));
        view.findViewById(R.id.row).setBackgroundColor(ElementTile.getFillColor(elementId));
        // The terminal mark is visible only for ids that ElementTile.isUniqueId accepts.
        view.findViewById(R.id.terminal_mark).setVisibility(ElementTile.isUniqueId(elementId) ? View.VISIBLE : View.GONE);

        // The checkbox carries the same id tag as the row.
        view.findViewById(R.id.checkbox).setTag(elementId);
        view.findViewById(R.id.checkbox).setOnClickListener(new ElementCheckListener(this));
        view.setOnClickListener(new ElementClickListener(this));

        this.addView(view);
    }

}
