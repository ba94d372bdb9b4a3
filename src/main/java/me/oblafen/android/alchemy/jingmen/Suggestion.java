/*
 * Shows the suggestion form and passes each press of send to a SuggestionTask through
 * SendSuggestionListener; getAndroidId reads the device's Android id from secure settings.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

/**
 * Sends a combination the player suggests: two source elements and the result.
 */
public class Suggestion extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.suggestion);
        findViewById(R.id.send).setOnClickListener(new SendSuggestionListener(this));
    }

    final String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
