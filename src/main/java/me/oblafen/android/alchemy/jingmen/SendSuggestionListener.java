/*
 * Each click starts a new SuggestionTask for the screen, so a second click while one is running
 * starts another.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class SendSuggestionListener
implements View.OnClickListener
{
    private Suggestion suggestion;

    SendSuggestionListener( Suggestion suggestion ){
        this.suggestion = suggestion;
    }

    public final void onClick( final View view ){
        new SuggestionTask(suggestion).execute();
    }
}
