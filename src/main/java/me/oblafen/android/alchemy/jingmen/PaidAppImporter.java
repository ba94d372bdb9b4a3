/*
 * Copies discovered element ids from another installed app into Workspace.discovered. It first
 * requires that package to be present at version code 35 or later. It then reads one
 * comma-separated string from that app's content provider and parses each id. A toast reports the
 * imported count, or reports a failure.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public final class PaidAppImporter {
    public static boolean isPaidAppInstalled(Context context) {
        try {
            // Any lookup failure, including the package not being installed, counts as not
            // installed.
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo("com.example.fullgame", 0);
            return pkgInfo.versionCode >= 35;
        } catch (Exception e) {
        }
        return false;
    }

    public static void importFromPaidApp(Context context) {
        if (!PaidAppImporter.isPaidAppInstalled(context)) {
            Toast.makeText(context, R.string.update_free_version, Toast.LENGTH_LONG).show();
        } else {
            try {
                Cursor features = context.getContentResolver().query(
                    Uri.parse("content://com.example.fullgame"), null, null, null, null
                );

                String all;
                try {
                    // Only the first column of the first row is read. The cursor is closed even if
                    // reading throws.
                    features.moveToFirst();
                    all = features.getString(0);
                } finally {
                    features.close();
                }

                String[] ids = all.split(",");
                int count = 0;
                for (String id: ids) {
                    // Empty pieces, such as those from a trailing or doubled comma, are skipped. A
                    // non-numeric piece throws into the catch below, and any ids before it have
                    // already been added.
                    if (id == null || id.length() <= 0) {
                        continue;
                    }
                    Workspace.discovered.add(Integer.parseInt(id));
                    count++;
                }

                // The toast is filled from the n_elements_imported format string with the count of
                // parsed ids.
                Toast.makeText(context, String.format(context.getString(R.string.n_elements_imported), Integer.valueOf(count)), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.e("Import", e.toString());
                Toast.makeText(context, "FAIL", Toast.LENGTH_LONG).show();
            }
        }
    }

}
