/* Stand-in for the iFlytek error codes: only the success code the app checks. */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
}
