// Stand-in for the Sohu Changyan (Cyan) SDK's error.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
	public String error_msg;
}
