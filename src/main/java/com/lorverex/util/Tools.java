/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED; read-only and all other
 * states give false.
 */
package com.lorverex.util;

import android.os.Environment;

public class Tools {
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
