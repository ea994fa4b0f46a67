/*
 * Picks an ad implementation from the provider name held in the config, then copies that
 * provider's ids from the current network entry back into the config. It also lazily creates a
 * single DocumentBuilderFactory that is reused by every later caller.
 */
package com.tapjoy.common.utility;

import com.tapjoy.ads.Ads;
import com.tapjoy.ads.QuattroAds;
import com.tapjoy.ads.SmaatoAds;
import com.tapjoy.ads.TJCAds;
import com.tapjoy.common.bean.AdNetworkClass;

import javax.xml.parsers.DocumentBuilderFactory;

public class TJCFactory {
	
	/**
	 * Created on the first call to getTapjoyDocumentBuilderFactory and returned as-is afterwards.
	 */
	private static DocumentBuilderFactory factory = null;
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private TJCFactory() { }

	/**
	 * This method returns provider specific ad instance, or null if no ad is configured.
	 */
	public static Ads getTapjoyAd(TJCConfig config){
		// The name is matched exactly and case-sensitively, so a value such as "Smaato" matches no
		// branch and null is returned.
		String currentAdProvider = config.getAdProviderName();
		AdNetworkClass obj = config.fetchCurrentNetworkProvider();
		
		Ads tjcAd = null  ;
		
		if (currentAdProvider.equals("tapjoyads")) {
			tjcAd = new TJCAds(config); 
			//Check if campaign id is valid; if its valid set it in TJCConfig
			if( obj.getAdCampaignId() != null && obj.getAdCampaignId().length() > 0){
				// Each id is copied only when it is non-null and non-empty, so a blank value
				// leaves whatever the config already held.
				config.setCampaignIDForTapjoyAds(obj.getAdCampaignId());
			}
		}
		else if (currentAdProvider.equals("smaato")) {
			tjcAd = new SmaatoAds(config);
			if( obj.getAdNetworkGameID1() != null && obj.getAdNetworkGameID1().length() > 0){
				// For smaato, GameID1 is the adspace and GameID2 the publisher id; the quattro
				// branch uses them the other way round, GameID1 as publisher and GameID2 as site
				// id.
				config.setSmaatoAdspace(obj.getAdNetworkGameID1()); 
			}
			if( obj.getAdNetworkGameID2() != null && obj.getAdNetworkGameID2().length() > 0){
				config.setSmaatoPublisherId(obj.getAdNetworkGameID2()); 
			}
			if( obj.getAdCampaignId() != null && obj.getAdCampaignId().length() > 0){
				config.setCampaignIdForSmaato(obj.getAdCampaignId());
			}
		}
		else if (currentAdProvider.equals("quattro")) {
			tjcAd = new QuattroAds(config);
			if( obj.getAdNetworkGameID1() != null && obj.getAdNetworkGameID1().length() > 0){
				config.setQuattroPublisherId(obj.getAdNetworkGameID1()); 
			}
			if( obj.getAdNetworkGameID2() != null && obj.getAdNetworkGameID2().length() > 0){
				config.setQuattroSiteId(obj.getAdNetworkGameID2()); 
			}
			if( obj.getAdCampaignId() != null && obj.getAdCampaignId().length() > 0){
				config.setCampaignIDForQuattro(obj.getAdCampaignId());
			}
		}else if (currentAdProvider.equals("noAd")) {
			// "noAd" and any unrecognised name both end with null.
			tjcAd = null;
		}
		
		return tjcAd;
	}
	
	/**
	 * get a document builder factory instance
	 */
	public static DocumentBuilderFactory getTapjoyDocumentBuilderFactory() {
		if (factory == null) {
			factory = DocumentBuilderFactory.newInstance();
		}
		return factory;
	}
}
