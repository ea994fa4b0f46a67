/*
 * Built by SubmitPromotionCodeHandler; AdsTest shows accepted becomes true only for the exact text
 * "true", so "TRUE" leaves it false.
 */
package com.tapjoy.common.bean;

/**
 * The answer to a submitted promotion code.
 */
public class SubmitPromotionCodeObject {

	private String message;

	private boolean accepted = false;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}
}
