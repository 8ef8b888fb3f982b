package com.torleno.commonandroid.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Runs a "$debug" command typed into a search field and tells its outcome in a toast:
 * "$debug deviceid" shows the device id, "$debug resetupdate" clears the content update flags.
 */
public class DebugCommandProcessor {

	static final String PREFIX = "$debug";

	public void process(Context context, String text) {
		// The text must start with the prefix; the trimmed rest is the command, matched
		// case-sensitively.
		String command = text.substring(PREFIX.length()).trim();
		String message;
		if (command.equals("deviceid")) {
			message = "Device id: " + DeviceUtil.getDeviceId(context);
		} else if (command.equals("resetupdate")) {
			PrefUtil.setValue(context, ContentUpdateManager.KEY_NEW_UPDATE_AVAILABLE, false);
			PrefUtil.setValue(context, ContentUpdateManager.KEY_UPDATE_CONTENT, false);
			message = "Content update flags cleared";
		} else {
			message = "Unknown debug command: " + command;
		}
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
