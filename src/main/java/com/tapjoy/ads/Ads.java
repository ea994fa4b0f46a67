/*
 * A single-method contract that each ad network implements, so that callers can query every
 * network the same way.
 */
package com.tapjoy.ads;

import android.content.Context;

/**
 * One ad network: fetchAd returns the network's ad (an Ad, or a view for networks that draw
 * their own), or null when the network has none.
 */
public interface Ads {
	public Object fetchAd(Context ctx);
}
