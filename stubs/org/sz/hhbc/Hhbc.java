// Stand-in for the ad SDK's notice display: shows the title and message as a toast.
package org.sz.hhbc;

import android.content.Context;
import android.widget.Toast;

public class Hhbc {

    private final Context context;

    private Hhbc(Context context) {
        this.context = context;
    }

    public static Hhbc getInstance(Context context) {
        return new Hhbc(context);
    }

    public void show(String title, String message) {
        Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show();
    }
}
