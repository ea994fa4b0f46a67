/*
 * Pulls a click URL and an image URL out of an HTML ad snippet by fixed string offsets, so the
 * markup must follow the expected layout exactly.
 */
package com.tapjoy.ads.handlers;

import android.util.Log;

import com.tapjoy.common.bean.MobclixAdObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MobclixHtmlResponseHandler {
	public static MobclixAdObject buildResponse(InputStream in){		
		try {
			// The whole answer is read, whatever part of it has arrived yet.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] dataArray = new byte[1024];
			int len;
			while ((len = in.read(dataArray)) > -1)
				bytes.write(dataArray, 0, len);
			String data = new String(bytes.toByteArray());
			if(data==null || data.trim().equals(""))
				return null;
			MobclixAdObject response = new MobclixAdObject();
			// If "<a" or "</a>" is missing, indexOf gives -1 and substring throws.
			int start = data.indexOf("<a");
			int end = data.indexOf("</a>");
			data = data.substring(start, end);
			String adData = data;
			int imgStart = data.indexOf("<img src=");
			String imgData = data.substring(imgStart + 10, data.length());
			int imgEnd = imgData.indexOf(" ");
			String adUrl = imgData.substring(0, imgEnd - 1);
			imgEnd = adData.indexOf(">");
			// Offset 9 skips <a href=" and the opening quote; ending one character before the
			// first ">" drops the closing quote.
			String linkUrl = adData.substring(9, imgEnd - 1);

			/**
			 * Handle Click URL
			 */
			if (linkUrl != null && !linkUrl.trim().equals("")) {
				response.setClickURL(linkUrl);			
			}

			/**
			 * Handle Image
			 */
			if (adUrl != null && !adUrl.trim().equals("")) {
				response.setImageURL(adUrl);
			}
			return response;
		} catch(IOException e){
			Log.e("TapjoyAds", "Mobclix Handler fails.");	
		} catch(IndexOutOfBoundsException e){
			// An answer without the link or the image has no ad.
			Log.e("TapjoyAds", "Mobclix Handler fails.");
		}		
		return null;
	}
	
}
