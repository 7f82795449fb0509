/*
 * One public static flag, true at start; any code may change it.
 */
package com.lorverex.constant;

public class Constant {
	//Zhuce4是否倒计时，22115（未激活）时为false
	public static boolean isCountingActive = true;
}
