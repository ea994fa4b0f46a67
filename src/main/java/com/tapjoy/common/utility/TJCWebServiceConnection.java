/*
 * Builds a URL by plain concatenation, opens a connection with timeouts and returns the response
 * body wrapped in a BufferedInputStream, left open for the caller. Both connect overloads first
 * store the given Context in a static field because isNetworkAvailable reads that field rather
 * than taking a parameter. Failures become TJCException codes: 11 for no network or a malformed
 * URL, 12 for a timeout, 13 for other I/O errors. The first overload uses fixed timeouts and logs
 * errors; the second takes one timeout for both connect and read and does not log.
 */
package com.tapjoy.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tapjoy.common.error.TJCException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class TJCWebServiceConnection {
	
	/**
	 * Shared by both overloads and overwritten on every call, so it holds the most recent caller's
	 * context.
	 */
	private static Context context = null;
	
	
	/**
	 * Connects to the URL and returns InputStream Reader for parsing.
	 * 
	 * @param ctx
	 * @param webService
	 * @param webServiceMethod
	 * @param queryString
	 * @throws TJCException 
	 */

	public static InputStream connect(Context ctx, String webService,String webServiceMethod, String queryString) throws TJCException {
			
		context = ctx;
		
		try {

			if(!isNetworkAvailable()){
				throw new TJCException("No active network connection established", 11);
			}

		String url = webService + webServiceMethod + queryString;
		// Only spaces are encoded, as %20; every other character passes through unchanged.
		url = url.replaceAll(" ","%20");//take care of spaces
		Log.i("TJC COnnect", url);
		URL url1 = new URL(url);

		URLConnection ucon = url1.openConnection();
		
		// 15000 ms to connect and 30000 ms to read.
		ucon.setConnectTimeout(15000);
		ucon.setReadTimeout(30000);
		InputStream is = ucon.getInputStream();
		BufferedInputStream bis = new BufferedInputStream(is);
		return bis;
			
		} catch (SocketTimeoutException e){
			Log.e("Tapjoy","Network requuest time out.");
			// SocketTimeoutException is a subclass of IOException, so this catch must stay before
			// the IOException one or timeouts would be reported as code 13.
			throw new TJCException(e.getMessage(), 12);
		} catch (MalformedURLException e) {
			Log.e("Tapjoy","Fail to access URL.");
			throw new TJCException(e.getMessage(), 11);
		} catch (IOException e) {
			Log.e("Tapjoy","Fail to access URL.");
			throw new TJCException(e.getMessage(), 13);
		}
	}
	
	
	/**
	 * Connects to the URL and returns InputStream Reader for parsing.
	 * 
	 * @param ctx
	 * @param webService
	 * @param webServiceMethod
	 * @param queryString
	 * @param timeOutInterval connect and read timeout in milliseconds
	 * @throws TJCException 
	 */

	public static InputStream connect(Context ctx, String webService,String webServiceMethod, String queryString, int timeOutInterval) throws TJCException {
			
		context = ctx;
		
		try {

			if(!isNetworkAvailable()){
				throw new TJCException("No active network connection established", 11);
			}

		String url = webService + webServiceMethod + queryString;
		url = url.replaceAll(" ","%20");//take care of spaces
		Log.i("TJC COnnect", url);
		URL url1 = new URL(url);
		URLConnection ucon = url1.openConnection();
		// The same value is used for both timeouts; under URLConnection rules 0 means wait without
		// limit.
		ucon.setConnectTimeout(timeOutInterval);
		ucon.setReadTimeout(timeOutInterval);
		InputStream is = ucon.getInputStream();
		return new BufferedInputStream(is);
			
		} catch (SocketTimeoutException e){
			throw new TJCException(e.getMessage(), 12);
		} catch (MalformedURLException e) {
			throw new TJCException(e.getMessage(), 11);
		} catch (IOException e) {
			throw new TJCException(e.getMessage(), 13);
		}
	}
	
	
	
	private static boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo and so false.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
}

}
