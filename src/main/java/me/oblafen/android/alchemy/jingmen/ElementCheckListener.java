package me.oblafen.android.alchemy.jingmen;

import android.view.View;
import android.widget.CheckBox;

final class ElementCheckListener
implements View.OnClickListener
{
    private ElementRow row;

    ElementCheckListener( ElementRow row ){
        this.row = row;
    }

    public final void onClick( final View view ){
        // the checkbox carries the element id; checked ids are queued for the workspace
        int id = (Integer) view.getTag();
        // Unchecking takes the id back out, so a box checked and then unchecked before closing
        // adds no tile.
        if( ((CheckBox) view).isChecked() )
            Workspace.queueElement(id);
        else
            Workspace.forgetPosition(id);
    }
}
