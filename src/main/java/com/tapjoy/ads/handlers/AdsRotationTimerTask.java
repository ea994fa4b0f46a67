/*
 * A Runnable that keeps the configuration and Android Handler passed to its constructor; its run
 * method does no work.
 */
package com.tapjoy.ads.handlers;

import android.os.Handler;

import com.tapjoy.common.utility.TJCConfig;

public class AdsRotationTimerTask implements Runnable {
	private TJCConfig config = null;
	private Handler handler = null;

	public AdsRotationTimerTask(TJCConfig config, Handler handler) {
		this.config = config;
		this.handler = handler;
	}

	@Override
	public void run() {
	}
	
}
