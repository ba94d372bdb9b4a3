// Stand-in for the ad SDK's notice texts: the application's name and a plain message.
package org.sz.hhbc.constants;

import android.content.Context;

public class ResourceText {

    public static String getTitle(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getMessage(Context context) {
        return "New content is available.";
    }
}
