/*
 * Keeps the user's points count, currency name and points id in memory. The points and currency
 * setters also save to the "TJCPrefsFile" preferences, using the context held by the TJCConfig
 * singleton. Points id is kept in memory only.
 */
package com.tapjoy.common.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.tapjoy.common.utility.TJCConfig;

public class UserAccountObject {
	// Points id
	private String pointsID;
	
	// Number of tap points.
	private int tapPoints = 0;
	
	//Local currency name
	private String currancyName;
	
	
	public int getTapPoints() {
		return tapPoints;
	}
	public void setTapPoints(int tapPoints) {
		this.tapPoints = tapPoints;
		// That context must already be set in TJCConfig, because it is used here without a null
		// check.
		Context con = TJCConfig.getTJCConfig().getContext();
		SharedPreferences settings = con.getSharedPreferences("TJCPrefsFile", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("tapPoints", tapPoints);
	    // commit writes to disk on the calling thread; a failed write is not reported here.
	    editor.commit();
	}
	
	public String getCurrancyName() {
		return currancyName;
	}
	
	public void setCurrancyName(String matchCurrancyName) {
		this.currancyName = matchCurrancyName;
		
		Context con = TJCConfig.getTJCConfig().getContext();
		SharedPreferences settings = con.getSharedPreferences("TJCPrefsFile", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    // Saved under "currencyName", even though the field name is spelled differently.
	    editor.putString("currencyName", matchCurrancyName);
	    editor.commit();
	}

	public String getPointsID() {
		return pointsID;
	}

	/**
	 * Not saved to preferences, unlike the points count and currency name.
	 */
	public void setPointsID(String pointsID) {
		this.pointsID = pointsID;
	}
	
	
}
