/*
 * Receives the licensing result for Main, and for each outcome does nothing once the activity is
 * finishing.
 */
package me.oblafen.android.alchemy.jingmen;

import android.widget.Toast;

final class LicenseCallback
implements com.android.vending.licensing.LicenseCheckerCallback
{
    private Main main;

    LicenseCallback( Main main ){
        this.main = main;
    }

    public final void allow(){
        if( !main.isFinishing() ){
            // On allow, marks Main ready and shows dialog 777 only when at most 10 elements are
            // discovered and the paid app is installed.
            Main.ready = true;
            if( Workspace.getDiscoveredCount() <= 10 && PaidAppImporter.isPaidAppInstalled(main) )
                main.showDialog(777);
            Main.onLicenseAllowed();
        }
    }

    public final void applicationError( final com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode errorCode ){
        if( !main.isFinishing() ){
            // The literal 1 is Toast.LENGTH_LONG; the error and deny paths both end in dialog 888.
            Toast.makeText( main, "Error: " + errorCode, 1).show();
            main.showDialog(888);
        }
    }

    public final void dontAllow(){
        if( !main.isFinishing() ){
            main.showDialog(888);
        }
    }
}
