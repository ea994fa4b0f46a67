package com.tapjoy.ads.handlers;

import android.util.Log;

import com.tapjoy.common.bean.MobclixAdObject;

import java.io.IOException;
import java.io.InputStream;

public class MobclixHtmlResponseHandler {
	public static MobclixAdObject buildResponse(InputStream in){		
		try {
			int len = in.available();
			byte[] dataArray = new byte[len];
			in.read(dataArray);
			String data = new String(dataArray);
			if(data==null || data.trim().equals(""))
				return null;
			MobclixAdObject response = new MobclixAdObject();
			int start = data.indexOf("<a");
			int end = data.indexOf("</a>");
			data = data.substring(start, end);
			String adData = data;
			int imgStart = data.indexOf("<img src=");
			// Offset 10 skips "<img src=" (nine characters) plus the opening quote; the later
			// imgEnd - 1 drops the closing quote before the first space.
			String imgData = data.substring(imgStart + 10, data.length());
			int imgEnd = imgData.indexOf(" ");
			String adUrl = imgData.substring(0, imgEnd - 1);
			imgEnd = adData.indexOf(">");
			// Offset 9 is the length of "<a href=", so the link starts right after the opening
			// quote and ends before the quote preceding the first ">".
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
		}		
		return null;
	}
	
}
