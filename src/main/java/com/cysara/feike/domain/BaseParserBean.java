/*
 * Base of the answer beans: it holds the server's result code and message, and isSuccess reduces
 * the code to a yes or no. Every subclass inherits Serializable and these two fields.
 */
package com.cysara.feike.domain;

import java.io.Serializable;

/**
 * Common answer fields of every request: resultCode 1 means success, message is the server's text.
 */
public class BaseParserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int resultCode;
	private String message;

	public int getResultCode() {
		return resultCode;
	}

	public String getMessage() {
		return message;
	}

	/** Result code 1 counts as success. */
	public boolean isSuccess() {
		// Only 1 passes. An answer without a result code leaves resultCode at 0, so isSuccess is
		// false.
		return resultCode == 1;
	}
}
