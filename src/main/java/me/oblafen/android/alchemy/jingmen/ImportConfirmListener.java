/*
 * On confirmation, imports progress from the paid app into Main, then saves need_ask_for_import as
 * false in Main's private preferences.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ImportConfirmListener
implements DialogInterface.OnClickListener
{
    private Main main;

    ImportConfirmListener( final Main main ){
        this.main = main;
    }

    public final void onClick( final DialogInterface dialogInterface, final int which ){
        PaidAppImporter.importFromPaidApp(main);
        SharedPreferences.Editor edit = main.getPreferences(Activity.MODE_PRIVATE).edit();
        edit.putBoolean("need_ask_for_import", false);
        edit.commit();
    }
}
