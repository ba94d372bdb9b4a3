/*
 * Calls Grid1.updateGrid once after every edit of the watched text; the before and during
 * callbacks are empty, so each edit causes just one refresh.
 */
package me.oblafen.android.alchemy.jingmen;

import android.text.Editable;
import android.text.TextWatcher;

final class GridTextWatcher
implements TextWatcher
{
    private Grid1 grid;

    GridTextWatcher( Grid1 grid ){
        this.grid = grid;
    }

    public final void afterTextChanged( final Editable editable ){
        grid.updateGrid();
    }

    public final void beforeTextChanged( final CharSequence charSequence, final int start, final int count, final int after ){
    }

    public final void onTextChanged( final CharSequence charSequence, final int start, final int before, final int count ){
    }
}
