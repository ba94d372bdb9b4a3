/*
 * On click, starts a new HintFetchTask for Hints, since an AsyncTask instance can run only once.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class HintsRunListener
    implements View.OnClickListener
{
    private Hints hints;

    HintsRunListener(Hints hints) {
        this.hints = hints;
    }

    @Override
    public final void onClick(View view) {
        new HintFetchTask(this.hints).execute(new Void[0]);
    }

}
