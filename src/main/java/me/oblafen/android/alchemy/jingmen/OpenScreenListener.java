/*
 * Starts the screen class given at construction from Main, so one class serves both the add button
 * and the hints button.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.Intent;
import android.view.View;

final class OpenScreenListener
implements View.OnClickListener
{
    private Main main;
    private Class<?> screen;

    OpenScreenListener( Main main, Class<?> screen ){
        this.main = main;
        this.screen = screen;
    }

    public final void onClick( final View view ){
        main.startActivity(new Intent(main, screen));
    }
}
