/*
 * Takes a tag and a message, but d has an empty body, so calls do nothing.
 */
package com.lorverex.util;

public class Debugger {
	public static void d(String tag, String msg) {
	}
}
