/*
 * Stand-in for the Quattro ad network SDK, which no package registry serves: only what the
 * project calls. No ad network is contacted.
 */
package com.qwapi.adclient.android.requestparams;

public enum MediaType {
	banner
}
