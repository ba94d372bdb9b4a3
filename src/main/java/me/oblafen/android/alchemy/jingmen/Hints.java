/*
 * Shows the hints kept in this activity's preferences as one colon-separated string, one list row
 * per hint, and asks for the remaining hint count each time the screen starts. onCreate fills the
 * adapter from that string and sets listeners on the list, the count and the get-a-hint control.
 * onCreateDialog builds dialog 0, which asks whether to clear the hints, and dialog 2, the help
 * text; any other id gives null. The list adapter is package-visible so the tasks and listeners
 * can add rows to it.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The stored hints, the count the server still has and the control that asks for one more.
 */
public class Hints extends Activity {

    ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires a window feature to be requested before setContentView adds the
        // content.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.hints);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        // The value "Water + Fire = ?:Air + Earth = ?" becomes two rows; the empty default is
        // skipped, so no blank row appears.
        String stored = getPreferences(Activity.MODE_PRIVATE).getString("hints", "");
        if (!stored.equals("")) {
            for (String hint : stored.split(":")) {
                adapter.add(hint);
            }
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnLongClickListener(new HintsLongClickListener(this));
        findViewById(R.id.hints_count).setOnClickListener(new HintsClickListener(this));
        findViewById(R.id.get_a_hint).setOnClickListener(new HintsRunListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart rather than onCreate, so the count is fetched again each time the screen
        // comes back into view.
        new HintCountTask(this).execute();
    }

    final String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.clear_hints)
                        .setPositiveButton(R.string.yes, new HintsClearListener(this))
                        .setNegativeButton(R.string.no, new HintsCancelListener(this))
                        .create();
            case 2:
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.hints)
                        .setMessage(R.string.hints_help)
                        .setPositiveButton(R.string.ok, new HintsCancelListener(this))
                        .create();
        }
        return null;
    }
}
