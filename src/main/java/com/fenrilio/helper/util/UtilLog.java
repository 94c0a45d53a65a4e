package com.fenrilio.helper.util;

import android.util.Log;

public class UtilLog {

	private UtilLog() {
	}

	public static void e(String tag, String msg) {
		// Logcat truncates long entries, so the message is logged in chunks
		String trim = msg.trim();
		int index = 0;
		// Each Log.e call carries at most 4000 characters; a blank message logs nothing.
		int maxLength = 4000;
		String sub;
		while (index < trim.length()) {
			if (trim.length() <= index + maxLength) {
				sub = trim.substring(index);
			} else {
				sub = trim.substring(index, index + maxLength);
			}
			index += maxLength;
			Log.e(tag, sub);
		}

	}

}
