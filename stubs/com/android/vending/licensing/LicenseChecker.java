// Stand-in for the licence check against the store's licence server: it always refuses.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

    /**
     * The context is ignored, and the licensing service is never contacted.
     */
    public LicenseChecker(Context context) {
    }

    /** Answers later on the main thread, as the real server's answer would arrive: not licensed. */
    public void checkAccess(final LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.dontAllow();
            }
        });
    }
}
