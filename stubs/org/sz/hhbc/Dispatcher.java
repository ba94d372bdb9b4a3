// Stand-in for the ad SDK's message dispatcher: logs each code it is handed.
package org.sz.hhbc;

import android.content.Context;
import android.util.Log;

public class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, int code, int type) {
        Log.i("Dispatcher", "code " + code + " type " + type);
    }
}
