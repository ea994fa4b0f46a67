package com.tapjoy.common.utility;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Static helpers for device info, hashing, timestamps and banner animations.
 */
public class TJCUtility {
	
	public static String getDeviceType(){
		return "Android";
	}
	
	
	/**
	 * generateConnectKey returns the lowercase hex MD5 hash of the given string,
	 * or an empty string if MD5 is unavailable.
	 * @param toHash string to hash
	 * @return hex encoded hash
	 */
	public static String generateConnectKey(String toHash) {
			String toReturn = "";
			try {
				MessageDigest md = java.security.MessageDigest.getInstance("MD5");

				try {
					md.update(toHash.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}

				byte[] digest = md.digest();

				final StringBuilder builder = new StringBuilder();

				for (byte d : digest) {
					// Adding 0x100 forces a third hex digit, so substring(1) keeps a zero-padded
					// pair. For example, 0x0A becomes 0x10A, then "10a", then "0a".
					builder.append(Integer.toString((d & 0xff) + 0x100, 16)
							.substring(1));
				}

				toReturn = builder.toString();

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		return toReturn;
	}
	
	/**
	 * generateTimeStamp returns the current time in seconds.
	 * 
	 * @return current timestamp in seconds
	 */
	public static long generateTimeStamp(){
		long time;
		double timeStamp;
		
		Date date = new Date();
		// time in seconds
		timeStamp = (date.getTime()/1000);
		time = (long) timeStamp;
		return time;
		
	}
	
	
	public static String getDeviceOSVersion(){
		return null;
	}
	
	public static float getLibraryVersion(){
		return 3.3f;
	}
	
	/**
	 * get end animation for Tapjoy banner ads.
	 * @param animationTYpe ALPHA_ANIMATION for fade out, ROTATE_ANIMATION for rotation
	 * @param animationTime duration in milliseconds
	 * @return the animation
	 */
	public static Animation getTapjoyAdEndAnimation(int animationTYpe, int animationTime){
		Animation animation = null;
		// Only these two types are handled. The result is used below without a null check, so
		// callers must pass one of them.
		switch(animationTYpe){
			case TJCConstants.ALPHA_ANIMATION:
				animation = new AlphaAnimation(1.0f, 0.0f);
				break;
			case TJCConstants.ROTATE_ANIMATION:
				// The pivot is the view's center: half its width and half its height.
				animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
				break;
			}
		// fillAfter keeps the last frame, so after a fade-out the view stays invisible.
		animation.setFillAfter(true);
		animation.setDuration(animationTime);
		return animation;
		
	}
	
	/**
	 * get start animation for Tapjoy Banner ads.
	 * @param animationTYpe ALPHA_ANIMATION for fade in, ROTATE_ANIMATION for rotation
	 * @param animationTime duration in milliseconds
	 * @return the animation
	 */
	public static Animation getTapjoyAdStartAnimation(int animationTYpe, int animationTime){
		Animation animation = null;
		switch(animationTYpe){
			case TJCConstants.ALPHA_ANIMATION:
				animation = new AlphaAnimation(0.0f, 1.0f);
				break;
			case TJCConstants.ROTATE_ANIMATION:
				animation = new RotateAnimation(180,0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
				break;
			}
		animation.setFillAfter(true);
		animation.setDuration(animationTime);
		return animation;
	}
}
