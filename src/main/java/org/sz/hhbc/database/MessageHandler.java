/*
 * Handles messages sent to DataStore.handler. Code -10 shows a Hhbc dialog with the ResourceText
 * title and message, and any other code is passed to Dispatcher with type 2; both use DataStore's
 * static context.
 */
package org.sz.hhbc.database;

import android.os.Handler;
import android.os.Message;

import org.sz.hhbc.Dispatcher;
import org.sz.hhbc.Hhbc;
import org.sz.hhbc.constants.ResourceText;

final class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case -10:
			Hhbc.getInstance(DataStore.context).show(
					ResourceText.getTitle(DataStore.context),
					ResourceText.getMessage(DataStore.context));
			break;
		default:
			Dispatcher.getInstance()
					.dispatch(DataStore.context, message.what, 2);

		}
	}

}
