/*
 * Opens the app's site in a viewer started from the Preferences activity, passing Main's user id
 * as the i query parameter.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenSiteListener
implements DialogInterface.OnClickListener
{
    private Preferences preferences;

    OpenSiteListener( final Preferences preferences ){
        this.preferences = preferences;
    }

    public final void onClick( final DialogInterface dialogInterface, final int which ){
        final Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("http://app-server.example/?i=" + Main.getUserId()));
        preferences.startActivity(intent);
    }
}
