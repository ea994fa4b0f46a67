package com.tapjoy.common.bean;

import android.view.ViewGroup;

public class CustomAdEvent {
	
	/**
	 * Starts as an empty string rather than null, so the getter returns null only after an
	 * explicit setAdProvider(null).
	 */
	private String adProvider 		= "";
	private ViewGroup sourceView	= null;
	
	private boolean customAdTimeElapsed 	= false;
	
	/**
	 * @return String name of ad provider
	 */
	public String getAdProvider() {
		return adProvider;
	}
	
	public void setAdProvider(String adProvider) {
		this.adProvider = adProvider;
	}
	
	/**
	 * @return ui view of custom ad network
	 */
	public ViewGroup getSourceView() {
		return sourceView;
	}
	
	public void setSourceView(ViewGroup view) {
		this.sourceView = view;
	}
	
	/**
	 * @param customAdTimeElapsed whether custom ad time has elapsed.
	 */
	public void setCustomAdTimeElapsed(boolean customAdTimeElapsed) {
		this.customAdTimeElapsed = customAdTimeElapsed;
	}
	
	/**
	 * @return if custom ad time has elapsed.
	 */
	public boolean isCustomAdTimeElapsed() {
		return customAdTimeElapsed;
	}
}
