/*
 * Lists the discovered elements whose names contain the filter text, ordered by name or by colour
 * group according to the static mode, and hands the rows to the grid adapter. onCreate wires the
 * filter, mode, add-all and close controls, then calls applyMode before updateGrid. That order
 * matters because updateGrid sorts with the comparator that applyMode picks. updateGrid refills
 * elementIds and itemViews in step, so each row view sits at the same index as its id; itemIds
 * names the same list object.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The list of discovered elements; checked elements are queued for the workspace.
 */
public class Grid1 extends Activity {

    /** Even: ordered by name, odd: by colour group, then name. */
    static int mode = 0;

    ArrayList<Integer> elementIds = new ArrayList<Integer>();
    /** GridAdapter's ids: the listed ids themselves. */
    ArrayList<Integer> itemIds = elementIds;
    /**
     * One ElementRow per id in elementIds, at the same index; the tests find a row with
     * itemIds.indexOf(id).
     */
    ArrayList<View> itemViews = new ArrayList<View>();

    private Comparator comparator;
    private EditText filter;
    private GridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);
        filter = (EditText) findViewById(R.id.filter);
        filter.addTextChangedListener(new GridTextWatcher(this));
        findViewById(R.id.mode).setOnClickListener(new RefreshListener(this));
        findViewById(R.id.add_all).setOnClickListener(new AddAllListener(this));
        findViewById(R.id.close).setOnClickListener(new GridCloseListener(this));
        adapter = new GridAdapter(this);
        ((GridView) findViewById(R.id.grid)).setAdapter(adapter);
        // Until applyMode runs, comparator is null, so it must come before the first updateGrid.
        applyMode();
        updateGrid();
    }

    final void applyMode() {
        // Only the remainder counts, so mode 2 orders by name like mode 0, and 1 or 3 orders by
        // group.
        boolean byName = mode % 2 == 0;
        comparator = byName ? new NameComparator(this) : new ItemComparator(this);
        ((Button) findViewById(R.id.mode)).setText(byName ? R.string.order_name : R.string.order_group);
    }

    final void updateGrid() {
        // Both sides are lower-cased in the default locale, so the filter "EA" matches Earth,
        // Pearl and Steam.
        String text = filter.getText().toString().toLowerCase(Locale.getDefault());
        elementIds.clear();
        for (Integer id : Workspace.discovered) {
            if (ElementTile.getName(id).toLowerCase(Locale.getDefault()).contains(text)) {
                elementIds.add(id);
            }
        }
        // Sorting happens after filtering, so only the matching ids are ordered.
        Collections.sort(elementIds, comparator);
        itemViews.clear();
        for (Integer id : elementIds) {
            itemViews.add(new ElementRow(this, id));
        }
        // The adapter is told only after both lists are rebuilt, so it never sees ids and views
        // out of step.
        adapter.notifyDataSetChanged();
    }
}
