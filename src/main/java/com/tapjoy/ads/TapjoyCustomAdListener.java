package com.tapjoy.ads;

import com.tapjoy.common.bean.CustomAdEvent;

/**
 *
 * This class is a Listener interface class which should be implemented by caller for Custom Ad.
 *
 */

public interface TapjoyCustomAdListener {
	/**
	 * This function will be called when the custom Ad will be shown.
	 * @param customAdEvent Event holding the source view and the ad provider.
	 * @return Result of showing the custom ad.
	 */
	public boolean showCustomAd(CustomAdEvent customAdEvent);
	
	/**
	 * This function will be called when the custom Ad will be removed.
	 * @param customAdEvent Event holding the source view and the ad provider.
	 * @return Result of ending the custom ad.
	 */
	public boolean showCustomAdEnd(CustomAdEvent customAdEvent);
	
}
