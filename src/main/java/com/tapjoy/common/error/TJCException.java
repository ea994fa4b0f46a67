/*
 * A checked exception that carries a numeric code alongside the message, so callers such as
 * ConnectTask can log both and carry on.
 */
package com.tapjoy.common.error;

/**
 * Failure of a web-service call or of parsing its answer. Codes: 11 no network or a malformed
 * URL, 12 timeout, 13 other I/O failure, 14 parser configuration, 15 invalid XML.
 */
public class TJCException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	public TJCException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
