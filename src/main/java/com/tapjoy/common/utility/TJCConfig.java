package com.tapjoy.common.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tapjoy.common.bean.AdNetworkClass;
import com.tapjoy.common.bean.AdOrderData;
import com.tapjoy.common.bean.ConnectReturnObject;
import com.tapjoy.common.bean.UserAccountObject;

import java.util.List;

/**
 * This class is used to contain all the input information, server returned
 * information and updated information.
 */
public final class TJCConfig {

	// //////////////// input or initial information ///////////////////////////

	// context of the application to access resources
	private Context context = null;

	// current context
	private Context currentContext = null;

	// different adProvider machines name on which the server can return.
	private String adProviderName;

	// package name of the client
	private String clientPackage;

	// ad space identifier for smaato
	private String smaatoAdspace;

	// your application's publisher identifier. Provided by the adprovider.
	private String smaatoPublisherId;

	// true or false.Used for impression tracker
	private String smaatoBeacons;

	// IP Address of the device.
	private String smaatoDeviceIp;

	// IMG, RTM, TXT, RIC, VID
	private String smaatoFormat;

	// place on your screen, where the add will be placed
	private String smaatoPosition;

	// how many adds you would like us to return for you.
	private String smaatoAdCount;

	// XML or JSON
	private String smaatoResponse;

	// user specific information like gender, age,location etc,separate with a
	// comma ','.
	private String smaatoUser;

	// width of the ad space
	private String smaatoWidth;

	// height of the ad space
	private String smaatoHeight;

	// your application's identifier. Provided by the adprovider.
	private String appID;

	// your application's password.
	private String appPassword;

	// your application's version.
	private String appVersion;

	// public ip address of the device
	private String mobclixIp;

	// device id
	private String mobclixDeviceId;

	// server supplied by mobclix
	private String mobclixWebServiceURL;

	// advertisement code provided by the mobclix
	private String mobclixAdCode;

	// user agent
	private String mobclixUserAgent;

	// publisher unique id provided by the mobclix
	private String quattroPublisherId;

	// site id provided by quattro
	private String quattroSiteId;

	// count for event
	private String eventSequenceNumberForTapjoy;

	// event id provided by tapjoy for making generic count for all freemium
	// offers
	private String eventIdForTapjoy;

	// vender defined the connection server url
	private String tapjoyWebServiceURL;

	// vender defined the connection server url
	private String smaatoWebServiceURL;

	// campaign id for smaato
	private String campaignIdForSmaato;

	// campaign id for mobclix
	private String campaignIdForMobiclix;

	// campaign id for qutttro
	private String campaignIDForQuattro;

	// campaignId By the which adorder decided to return adcampaign.
	private String adCampaignIDforTapjoy;

	// campaignId By the which adorder decided to return adcampaign.
	private String campaignIDForVideoEgg;

	// campaignId By the which adorder decided to return adcampaign.
	private String campaignIDForTapjoyAds;

	private String campaignIdForAdmob;

	// for unique user identification for client
	String publisherUserID;

	// Every connecting device has a unique tag that is used to identify it.
	private String deviceTag;

	// Type of device.
	private String deviceType;

	// Version of the operating system that the device is running.
	private String deviceOSVersion;

	// Unique key used for authentication.
	private String connectKey;

	// Timestamp.
	private long timestamp;

	// Connect Library Version
	private float connectLibraryVersion;

	// bean contains the object of current logged in user.
	private UserAccountObject userAccountObject = null;

	// data retrive from server through connect call.
	private ConnectReturnObject connectReturnObject = null;

	// arraylist of all the network provider on returning from server.
	private List networkArrayList = null;

	// index of current networkProvider;
	private int selectedNetworkIndex;

	// fetchedAdImagesList
	private List fetchedAdImagesListOfTapjoyConnect;

	// keep the current TJCConfig Object reference
	public static volatile TJCConfig config = null;

	// handler to send the message event to the ui thread
	private Handler handler = null;

	// Object of adOrderResponse Bean. contains information.
	private AdOrderData adOrderData = null;

	/**
	 * private constructor to make this class singleton
	 */
	private TJCConfig(Context context) {
		// initializing members
		this.context = context;
		// Starts at -1 so that the first nextNetwork call advances to index 0, the first provider
		// in networkArrayList. resetNetworkIndex restores this value.
		this.selectedNetworkIndex = -1;
		this.appID = "";
		this.appPassword = "";
		this.smaatoAdspace = "0";
		this.smaatoPublisherId = "0";
		this.smaatoBeacons = "true";
		this.smaatoDeviceIp = "123.45.67.89";
		this.smaatoFormat = "IMG";
		this.smaatoPosition = "top";
		this.smaatoAdCount = "1";
		this.smaatoResponse = "XML";
		this.smaatoUser = "900";
		this.smaatoWidth = "320";
		this.smaatoHeight = "55";
		this.campaignIdForSmaato = "";
		this.mobclixIp = "123.456.789.123";
		this.mobclixDeviceId = "1246901637";
		this.mobclixWebServiceURL = "http://ads.mobclix.com/";
		this.mobclixAdCode = "YOUR_MOBCLIX_AD_CODE";
		this.mobclixUserAgent = "Mozilla%2F5.0+%28iPhone%3B+U%3B+CPU+iPhone+OS+2_2+like+Mac+OS+X%3B+en-us%29+AppleWebKit%2F525.18.1+%28KHTML%2C+like+Gecko%29+Version%2F3.1.1+Mobile%2F5G77+Safari%2F525.20";

		this.quattroSiteId = "Quattro_Wireless_Demo";
		this.quattroPublisherId = "YOUR_QUATTRO_PUBLISHER_ID";
		this.campaignIDForQuattro = "";
		this.campaignIDForVideoEgg = "";
		this.campaignIDForTapjoyAds = "";
		this.campaignIdForAdmob = "";
		this.campaignIdForMobiclix = "";
		this.publisherUserID = "";

		tapjoyWebServiceURL = "http://tapjoyconnect.com/Service1.asmx";
		eventIdForTapjoy = "1";
		eventSequenceNumberForTapjoy = "1";
		smaatoWebServiceURL = "http://soma.smaato.com/oapi/reqAd.jsp";
		adProviderName = "tapjoyads";
		// The system property tjc.host (e.g. http://127.0.0.1:8080) points every web-service
		// address at that host instead.
		String host = System.getProperty("tjc.host");
		if (host != null) {
			tapjoyWebServiceURL = host + "/Service1.asmx";
			smaatoWebServiceURL = host + "/oapi/reqAd.jsp";
			mobclixWebServiceURL = host + "/";
		}

		// getting input information from the AndroidManifest.xml file
		PackageManager manager = this.context.getPackageManager();

		// Every early return below still leaves a constructed instance, which getTJCConfigInstance
		// stores and keeps returning. Fields not yet reached keep the defaults above; deviceTag,
		// timestamp and connectKey stay at null, 0 and null.
		try {
			ApplicationInfo info = manager.getApplicationInfo(context
					.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data for the application. This
			// path only logs, so appID and appPassword stay empty strings.
			if (info != null && info.metaData != null) {
				String value = info.metaData.getString("APP_ID");
				// An empty APP_ID is treated like a missing one, and the constructor stops here
				// before the password, version and device fields are read.
				if (value != null && !value.equals("")) {
					appID = value;
				} else {
					Log.e("TapjoyAds", "App id can't be empty");
					return;
				}

				value = info.metaData.getString("APP_PASSWORD");
				if (value != null && !value.equals("")) {
					appPassword = value;
				} else {
					Log.e("TapjoyAds", "App password can't be null");
					return;
				}

				// Read with get() rather than getString() because a numeric android:value in the
				// manifest is stored in the Bundle as a number, not a String. toString() accepts
				// either form.
				Object obj = info.metaData.get("APP_VERSION");
				if (obj != null && !obj.toString().equals("")) {
					appVersion = obj.toString();
				} else {
					Log.e("TapjoyAds", "App version can't be null");
					return;
				}

				// on the emulator the device id is all zeros, so a random
				// device id is created once and stored into preference.
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService("phone");
				// "phone" is the telephony service name. Without a TelephonyManager, deviceTag is
				// set to null below, and string concatenation later turns it into the text "null"
				// in the connect key and the request parameters.
				if (telephonyManager != null) {
					this.deviceTag = telephonyManager.getDeviceId();
					// A null or empty id is only logged. deviceTag keeps that value and is not
					// replaced by a generated tag.
					if (deviceTag == null || deviceTag.length() == 0) {
						Log.i("TapjoyAds", "Device id is null or empty.");
					} else {
						try {
							// Only an id that parses as an int reaches the zero test. A
							// non-numeric id, or one too large for an int, throws
							// NumberFormatException and is kept unchanged. A string of zeros
							// parses to 0 and is treated as an emulator.
							Integer devTagNo = Integer.parseInt(deviceTag);
							StringBuffer buff = new StringBuffer();
							buff.append("EMULATOR");
							if (devTagNo.intValue() == 0) {
								// The generated tag is kept in preferences so the same emulator
								// reuses one tag across runs instead of getting a new one on every
								// start.
								SharedPreferences settings = this.context
										.getSharedPreferences(
												TJCConstants.TJC_PREFERENCE, Context.MODE_PRIVATE);
								// stored device id
								String devId = settings.getString(
										TJCConstants.EMULATOR_DEVICE_ID, null);
								// The stored value already carries the "EMULATOR" prefix, so when
								// it is found it is used as-is.
								if (devId == null || devId.equals("")) {
									// The new tag is "EMULATOR" followed by 32 picked characters,
									// 40 characters in all.
									String str = "1234567890abcdefghijklmnopqrstuvw";
									int randomChar = 0;
									// length of unique devicetag for emulator
									for (int i = 0; i < 32; i++) {
										// Math.random() * 100 truncates to 0..99, and % 30 reduces
										// that to 0..29, so only the first 30 characters of str
										// can be picked.
										randomChar = (int) (Math.random() * 100);
										randomChar = randomChar % 30;
										buff.append(str.charAt(randomChar));
									}
									System.out.println("device tag = " + buff);
									deviceTag = buff.toString();

									// setting value in preference
									SharedPreferences.Editor editor = settings
											.edit();
									editor.putString(
											TJCConstants.EMULATOR_DEVICE_ID,
											deviceTag);
									// commit() writes the preference before returning, so the tag
									// is on disk before the constructor continues.
									editor.commit();
								} else {
									// retrieve from the preference
									deviceTag = devId;
								}
							}
						} catch (NumberFormatException e) {
							// Do nothing if it is not the emulator
						}
					}
				} else {
					deviceTag = null;
				}

				this.deviceType = TJCUtility.getDeviceType();
				this.deviceOSVersion = TJCUtility.getDeviceOSVersion();
				this.connectLibraryVersion = TJCUtility.getLibraryVersion();

				// The timestamp is taken once here and connectKey is derived from it.
				// getParameters sends both, so changing one through its setter without the other
				// sends a key that was not derived from the sent timestamp.
				this.timestamp = TJCUtility.generateTimeStamp();

				// The key input is the lowercased password, then the timestamp, then the device
				// tag. For example, password "Secret", timestamp 1000 and tag "abc" give
				// "secret1000abc" before generateConnectKey processes it.
				this.connectKey = TJCUtility.generateConnectKey(appPassword
						.toLowerCase()
						+ timestamp + deviceTag);

				Log.i("TapjoyAds", "Successfully loaded metadata.");
			} else {
				Log
						.e("TapjoyAds",
								"Add appid, apppassword and version id in AndroidManifest.xml file. For more detail integration document.");
			}
			this.publisherUserID = "test1234";
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("TapjoyAds",
					"Add appid and apppassword in AndroidManifest.xml file");
		}
	}

	/**
	 * Return the TJCConfig object, retrieved and initialized by getTJCConfig.
	 * 
	 * @return
	 */
	public static TJCConfig getTJCConfig() {
		// Returns null after logging until getTJCConfigInstance has created the instance, and
		// again after releaseTJCConfigInstance. Callers must handle null.
		if (config == null) {
			Log.e("Tapjoy", "TJCConfig is null.");
		}
		return config;

	}

	/**
	 * get the config instance and initialize it. if it has already been
	 * initialized then return the instance.
	 * 
	 * @param context
	 *            -- context of the application
	 * @return config TJCConfig
	 */
	public static TJCConfig getTJCConfigInstance(Context context) {
		// The context is used only when no instance exists. Later calls return the existing
		// instance and ignore their argument, even if it is a different context.
		if (config == null) {
			// create a new instance
			config = new TJCConfig(context);
		}
		return config;
	}

	/**
	 * 
	 * move on to the next network provider.
	 * 
	 * @param eventId
	 *            -- Currently performed event
	 * @return boolean -- true if network is available else false.
	 */
	public boolean nextNetwork(int eventId) {

		// check for next Ad network.
		selectedNetworkIndex++;

		// Once selectedNetworkIndex reaches the list size this returns false. Further calls keep
		// incrementing and keep returning false until resetNetworkIndex sets the index back to -1.
		return fetchCurrentAdPrividerName(eventId);
	}

	/**
	 * 
	 * get the AdFill object for current event.
	 * 
	 * @param eventIndex
	 * @return
	 */
	public boolean fetchCurrentAdPrividerName(int eventIndex) {

		// check the current index of ArraList with the size of the arrayList.
		if (networkArrayList != null
				&& networkArrayList.size() > selectedNetworkIndex) {
			// fetch the AdFillObject at the current index.
			if (networkArrayList.size() != 0) {
				// selectedNetworkIndex must already be 0 or more here. The size check above also
				// admits -1, which is not a list index, so nextNetwork has to run before this
				// method.
				AdNetworkClass adNetworkClass = (AdNetworkClass) networkArrayList
						.get(selectedNetworkIndex);

				// eventIndex values 1 to 5 pick the matching interval of the provider. Any other
				// value leaves isEventSet false and ends in NO_AD.
				int eventValue = 0;
				boolean isEventSet = false;
				// switch according to the giving index.
				switch (eventIndex) {
				case 1:
					eventValue = adNetworkClass.getEventInterval1();
					isEventSet = true;
					break;
				case 2:
					eventValue = adNetworkClass.getEventInterval2();
					isEventSet = true;
					break;
				case 3:
					eventValue = adNetworkClass.getEventInterval3();
					isEventSet = true;
					break;
				case 4:
					eventValue = adNetworkClass.getEventInterval4();
					isEventSet = true;
					break;
				case 5:
					eventValue = adNetworkClass.getEventInterval5();
					isEventSet = true;
					break;
				}

				// Only an interval value of exactly 1 selects this provider for the event. 0 or
				// any other number means the provider does not serve it.
				if (isEventSet && eventValue == 1) {
					String adProviderNameTemp = adNetworkClass
							.getAdLibraryName();
					// check the length of the object returned from the server.
					if (adProviderNameTemp != null
							&& adProviderNameTemp.trim().length() > 0) {
						// adProviderName is updated before the campaign id is checked. A provider
						// with a blank campaign id therefore stays named here while the method
						// returns false and the campaign id is cleared.
						this.adProviderName = adProviderNameTemp.trim();
						// get AdCapmaignId
						String adCampaignIdTemp = adNetworkClass
								.getAdCampaignId();

						// check length of the adCampaignId
						if (adCampaignIdTemp != null
								&& adCampaignIdTemp.trim().length() > 0) {
							// Returning true needs both a non-blank library name and a non-blank
							// campaign id, and both are stored trimmed.
							this.adCampaignIDforTapjoy = adCampaignIdTemp
									.trim();
							// return true because perform event for current Ad
							// provider.
							return true;
						} else {
							this.adCampaignIDforTapjoy = "";
						}
					} else {
						this.adProviderName = TJCConstants.NO_AD;
					}
				} else {
					this.adProviderName = TJCConstants.NO_AD;
					this.adCampaignIDforTapjoy = "";
				}
			} else {
				// Reached only with an empty list while the index is still negative, and handled
				// the same way as having no provider.
				this.adProviderName = TJCConstants.NO_AD;
				this.adCampaignIDforTapjoy = "";
			}
		} else {
			this.adProviderName = TJCConstants.NO_AD;
			this.adCampaignIDforTapjoy = "";

		}
		// return false because tjc has nothing to perform for current event.
		return false;

	}

	/**
	 * get the current Network Provider.
	 * 
	 * @return
	 */
	public AdNetworkClass fetchCurrentNetworkProvider() {
		AdNetworkClass adNetworkClass = null;
		// Returns null when the list is unset or the index is past its end. The index must already
		// be 0 or more, so call this after nextNetwork.
		if (networkArrayList != null
				&& networkArrayList.size() > selectedNetworkIndex) {
			adNetworkClass = (AdNetworkClass) networkArrayList
					.get(selectedNetworkIndex);

		}

		return adNetworkClass;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * @return the adProviderName
	 */
	public String getAdProviderName() {
		return adProviderName;
	}

	/**
	 * @param adProviderName
	 *            the adProviderName to set
	 */
	public void setAdProviderName(String adProviderName) {
		this.adProviderName = adProviderName;
	}

	/**
	 * @return the networkArrayList
	 */
	public List getNetworkArrayList() {
		return networkArrayList;
	}

	/**
	 * @param networkArrayList
	 *            the networkArrayList to set
	 */
	public void setNetworkArrayList(List networkArrayList) {
		this.networkArrayList = networkArrayList;
	}

	/**
	 * @return the adOrderDataBean
	 */
	public AdOrderData getAdOrderData() {
		return adOrderData;
	}

	/**
	 * @param adOrderDataBean
	 *            the adOrderDataBean to set
	 */
	public void setAdOrderData(AdOrderData adOrderDataBean) {
		this.adOrderData = adOrderDataBean;
	}

	/**
	 * @return the connectReturnObject
	 */
	public ConnectReturnObject getConnectReturnObject() {
		return connectReturnObject;
	}

	/**
	 * @param connectReturnObject
	 *            the connectReturnObject to set
	 */
	public void setConnectReturnObject(ConnectReturnObject connectReturnObject) {
		this.connectReturnObject = connectReturnObject;
	}

	/**
	 * @return the deviceTag
	 */
	public String getDeviceTag() {
		return deviceTag;
	}

	/**
	 * @param deviceTag
	 *            the deviceTag to set
	 */
	public void setDeviceTag(String deviceTag) {
		this.deviceTag = deviceTag;
	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType
	 *            the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * @return the deviceOSVersion
	 */
	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}

	/**
	 * @param deviceOSVersion
	 *            the deviceOSVersion to set
	 */
	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}

	/**
	 * @return the appID
	 */
	public String getAppID() {
		return appID;
	}

	/**
	 * @param appID
	 *            the appID to set
	 */
	public void setAppID(String appID) {
		this.appID = appID;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion
	 *            the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the connectLibraryVersion
	 */
	public float getConnectLibraryVersion() {
		return connectLibraryVersion;
	}

	/**
	 * @param connectLibraryVersion
	 *            the connectLibraryVersion to set
	 */
	public void setConnectLibraryVersion(float connectLibraryVersion) {
		this.connectLibraryVersion = connectLibraryVersion;
	}

	/**
	 * @return the connectKey
	 */
	public String getConnectKey() {
		return connectKey;
	}

	/**
	 * @param connectKey
	 *            the connectKey to set
	 */
	public void setConnectKey(String connectKey) {
		this.connectKey = connectKey;
	}

	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * This method return the string containing the request parameters for
	 * tapjoy server url.
	 * 
	 * @return string -- parameter constructed
	 */
	public String getParameters() {

		// building parameter for the connection url.
		String parameters = "DeviceTag=" + deviceTag + "&DeviceType="
				+ deviceType + "&DeviceOSVersion=" + deviceOSVersion
				+ "&AppID=" + appID + "&AppVersion=" + appVersion
				+ "&ConnectLibraryVersion=" + connectLibraryVersion
				+ "&ConnectKey=" + connectKey + "&Timestamp=" + timestamp;

		// Values are concatenated unencoded and in a fixed order. A null field appears as the text
		// "null", for example "DeviceTag=null&DeviceType=..." when no telephony service was found.
		return parameters;
	}

	/**
	 * @return the tapjoyWebServiceURL
	 */
	public String getTapjoyWebServiceURL() {
		return tapjoyWebServiceURL;
	}

	/**
	 * @param tapjoyWebServiceURL
	 *            the tapjoyWebServiceURL to set
	 */
	public void setTapjoyWebServiceURL(String tapjoyWebServiceURL) {
		this.tapjoyWebServiceURL = tapjoyWebServiceURL;
	}

	/**
	 * @return the eventIdForTapjoy
	 */
	public String getEventIdForTapjoy() {
		return eventIdForTapjoy;
	}

	/**
	 * @param eventIdForTapjoy
	 *            the eventIdForTapjoy to set
	 */
	public void setEventIdForTapjoy(String eventIdForTapjoy) {
		this.eventIdForTapjoy = eventIdForTapjoy;
	}

	/**
	 * @return the eventSequenceNumberForTapjoy
	 */
	public String getEventSequenceNumberForTapjoy() {
		return eventSequenceNumberForTapjoy;
	}

	/**
	 * @param eventSequenceNumberForTapjoy
	 *            the eventSequenceNumberForTapjoy to set
	 */
	public void setEventSequenceNumberForTapjoy(
			String eventSequenceNumberForTapjoy) {
		this.eventSequenceNumberForTapjoy = eventSequenceNumberForTapjoy;
	}

	/**
	 * @return the adCampaignIDforTapjoy
	 */
	public String getAdCampaignIDforTapjoy() {
		return adCampaignIDforTapjoy;
	}

	/**
	 * @param adCampaignIDforTapjoy
	 *            the adCampaignIDforTapjoy to set
	 */
	public void setAdCampaignIDforTapjoy(String adCampaignIDforTapjoy) {
		this.adCampaignIDforTapjoy = adCampaignIDforTapjoy;
	}

	/**
	 * This method return the string containing the request parameters for
	 * tapjoy server url.
	 * 
	 * @return string -- parameter constructed
	 */
	public String getTapjoyAdObjectParameters() {

		// building parameter for the connection url.
		String parameters = getParameters() + "&EventID=" + eventIdForTapjoy
				+ "&EventSequenceNumber=" + getEventSequenceNumberForTapjoy()
				+ "&AdCampaignID=" + getAdCampaignIDforTapjoy();

		// Extends getParameters with the event id, sequence number and campaign id. AdCampaignID
		// is null until fetchCurrentAdPrividerName or setAdCampaignIDforTapjoy first assigns it.
		return parameters;
	}

	/**
	 * This method return the string containing the parameters needed to call
	 * smaato
	 * 
	 * @return string -- parameter constructed
	 */
	public String getSmaatoParameters() {

		// Building parameters according to the smaato server
		String parameters = "adspace=" + smaatoAdspace + "&pub="
				+ smaatoPublisherId + "&beacon=" + smaatoBeacons + "&devip="
				+ smaatoDeviceIp + "&format=" + smaatoFormat + "&position="
				+ smaatoPosition + "&adcount=" + smaatoAdCount + "&response="
				+ smaatoResponse + "&user=" + smaatoUser + "&width="
				+ smaatoWidth + "&height=" + smaatoHeight;

		// Values are inserted unencoded, so anything passed to the smaato setters must already be
		// valid inside a query string.
		return parameters;
	}

	/**
	 * @return the smaatoWebServiceURL
	 */
	public String getSmaatoWebServiceURL() {
		return smaatoWebServiceURL;
	}

	/**
	 * @param smaatoWebServiceURL
	 *            the smaatoWebServiceURL to set
	 */
	public void setSmaatoWebServiceURL(String smaatoWebServiceURL) {
		this.smaatoWebServiceURL = smaatoWebServiceURL;
	}

	/**
	 * @return the adspace
	 */
	public String getSmaatoAdspace() {
		return smaatoAdspace;
	}

	/**
	 * @param smaatoAdspace
	 *            the adspace to set
	 */
	public void setSmaatoAdspace(String smaatoAdspace) {
		this.smaatoAdspace = smaatoAdspace;
	}

	/**
	 * @return the smaatoPublisherId
	 */
	public String getSmaatoPublisherId() {
		return smaatoPublisherId;
	}

	/**
	 * @param smaatoPublisherId
	 *            the smaatoPublisherId to set
	 */
	public void setSmaatoPublisherId(String smaatoPublisherId) {
		this.smaatoPublisherId = smaatoPublisherId;
	}

	/**
	 * @return the smaatoBeacons
	 */
	public String getSmaatoBeacons() {
		return smaatoBeacons;
	}

	/**
	 * @param smaatoBeacons
	 *            the smaatoBeacons to set
	 */
	public void setSmaatoBeacons(String smaatoBeacons) {
		this.smaatoBeacons = smaatoBeacons;
	}

	/**
	 * @return the smaatoDeviceIp
	 */
	public String getSmaatoDeviceIp() {
		return smaatoDeviceIp;
	}

	/**
	 * @param smaatoDeviceIp
	 *            the smaatoDeviceIp to set
	 */
	public void setSmaatoDeviceIp(String smaatoDeviceIp) {
		this.smaatoDeviceIp = smaatoDeviceIp;
	}

	/**
	 * @return the smaatoFormat
	 */
	public String getSmaatoFormat() {
		return smaatoFormat;
	}

	/**
	 * @param smaatoFormat
	 *            the smaatoFormat to set
	 */
	public void setSmaatoFormat(String smaatoFormat) {
		this.smaatoFormat = smaatoFormat;
	}

	/**
	 * @return the smaatoPosition
	 */
	public String getSmaatoPosition() {
		return smaatoPosition;
	}

	/**
	 * @param smaatoPosition
	 *            the smaatoPosition to set
	 */
	public void setSmaatoPosition(String smaatoPosition) {
		this.smaatoPosition = smaatoPosition;
	}

	/**
	 * @return the smaatoAdCount
	 */
	public String getSmaatoAdCount() {
		return smaatoAdCount;
	}

	/**
	 * @param smaatoAdCount
	 *            the smaatoAdCount to set
	 */
	public void setSmaatoAdCount(String smaatoAdCount) {
		this.smaatoAdCount = smaatoAdCount;
	}

	/**
	 * @return the smaatoResponse
	 */
	public String getSmaatoResponse() {
		return smaatoResponse;
	}

	/**
	 * @param smaatoResponse
	 *            the smaatoResponse to set
	 */
	public void setSmaatoResponse(String smaatoResponse) {
		this.smaatoResponse = smaatoResponse;
	}

	/**
	 * @return the smaatoUser
	 */
	public String getSmaatoUser() {
		return smaatoUser;
	}

	/**
	 * @param smaatoUser
	 *            the smaatoUser to set
	 */
	public void setSmaatoUser(String smaatoUser) {
		this.smaatoUser = smaatoUser;
	}

	/**
	 * @return the smaatoWidth
	 */
	public String getSmaatoWidth() {
		return smaatoWidth;
	}

	/**
	 * @param smaatoWidth
	 *            the smaatoWidth to set
	 */
	public void setSmaatoWidth(String smaatoWidth) {
		this.smaatoWidth = smaatoWidth;
	}

	/**
	 * @return the smaatoHeight
	 */
	public String getSmaatoHeight() {
		return smaatoHeight;
	}

	/**
	 * @param smaatoHeight
	 *            the smaatoHeight to set
	 */
	public void setSmaatoHeight(String smaatoHeight) {
		this.smaatoHeight = smaatoHeight;
	}

	/**
	 * This method return the string containing the parameters needed to call
	 * mobclix
	 * 
	 * @return string -- parameter constructed
	 */
	public String getMobclixParameters() {

		// Building parameters according to the mobclix server
		String parameters = "a=" + mobclixAdCode + "&u=" + mobclixDeviceId
				+ "&ip=" + mobclixIp + "&ua=" + mobclixUserAgent + "&11=12,34";

		// mobclixUserAgent is appended as-is, so it has to be stored already percent-encoded, as
		// the default value is.
		return parameters;
	}

	/**
	 * @return the fetchedAdImagesListOfTapjoyConnect
	 */
	public List getFetchedAdImagesListOfTapjoyConnect() {
		return fetchedAdImagesListOfTapjoyConnect;
	}

	/**
	 * @param fetchedAdImagesListOfTapjoyConnect
	 *            the fetchedAdImagesListOfTapjoyConnect to set
	 */
	public void setFetchedAdImagesListOfTapjoyConnect(
			List fetchedAdImagesListOfTapjoyConnect) {
		this.fetchedAdImagesListOfTapjoyConnect = fetchedAdImagesListOfTapjoyConnect;
	}

	/**
	 * @return the selectedNetworkIndex
	 */
	public int getSelectedNetworkIndex() {
		return selectedNetworkIndex;
	}

	/**
	 * @param selectedNetworkIndex
	 *            the selectedNetworkIndex to set
	 */
	public void setSelectedNetworkIndex(int selectedNetworkIndex) {
		this.selectedNetworkIndex = selectedNetworkIndex;
	}

	/**
	 * reset the network index
	 */
	public void resetNetworkIndex() {
		// -1 means no provider is selected yet, and the next nextNetwork call starts again at
		// index 0.
		this.selectedNetworkIndex = -1;
	}

	/**
	 * @return the handler
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * @param handler
	 *            the handler to set
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * @return the mobclixDeviceId
	 */
	public String getMobclixDeviceId() {
		return mobclixDeviceId;
	}

	/**
	 * @param mobclixDeviceId
	 *            the mobclixDeviceId to set
	 */
	public void setMobclixDeviceId(String mobclixDeviceId) {
		this.mobclixDeviceId = mobclixDeviceId;
	}

	/**
	 * @return the mobclixWebServiceURL
	 */
	public String getMobclixWebServiceURL() {
		return mobclixWebServiceURL;
	}

	/**
	 * @param mobclixWebServiceURL
	 *            the mobclixWebServiceURL to set
	 */
	public void setMobclixWebServiceURL(String mobclixWebServiceURL) {
		this.mobclixWebServiceURL = mobclixWebServiceURL;
	}

	/**
	 * @return the mobclixAdCode
	 */
	public String getMobclixAdCode() {
		return mobclixAdCode;
	}

	/**
	 * @param mobclixAdCode
	 *            the mobclixAdCode to set
	 */
	public void setMobclixAdCode(String mobclixAdCode) {
		this.mobclixAdCode = mobclixAdCode;
	}

	/**
	 * @return the mobclixUserAgent
	 */
	public String getMobclixUserAgent() {
		return mobclixUserAgent;
	}

	/**
	 * @param mobclixUserAgent
	 *            the mobclixUserAgent to set
	 */
	public void setMobclixUserAgent(String mobclixUserAgent) {
		this.mobclixUserAgent = mobclixUserAgent;
	}

	/**
	 * @return the mobclixIp
	 */
	public String getMobclixIp() {
		return mobclixIp;
	}

	/**
	 * @param mobclixIp
	 *            the mobclixIp to set
	 */
	public void setMobclixIp(String mobclixIp) {
		this.mobclixIp = mobclixIp;
	}

	/**
	 * @return the quattroSiteId
	 */
	public String getQuattroSiteId() {
		return quattroSiteId;
	}

	/**
	 * @param quattroSiteId
	 *            the quattroSiteId to set
	 */
	public void setQuattroSiteId(String quattroSiteId) {
		this.quattroSiteId = quattroSiteId;
	}

	/**
	 * @return the quattroPublisherId
	 */
	public String getQuattroPublisherId() {
		return quattroPublisherId;
	}

	/**
	 * @param quattroPublisherId
	 *            the quattroPublisherId to set
	 */
	public void setQuattroPublisherId(String quattroPublisherId) {
		this.quattroPublisherId = quattroPublisherId;
	}

	/**
	 * @return the publisherUserID
	 */
	public String getPublisherUserID() {
		return publisherUserID;
	}

	/**
	 * @param publisherUserID
	 *            the publisherUserID to set
	 */
	public void setPublisherUserID(String publisherUserID) {
		this.publisherUserID = publisherUserID;
	}

	/**
	 * @return the clientPackage
	 */
	public String getClientPackage() {
		return clientPackage;
	}

	/**
	 * @param clientPackage
	 *            the clientPackage to set
	 */
	public void setClientPackage(String clientPackage) {
		this.clientPackage = clientPackage;
	}

	/**
	 * @return the currentContext
	 */
	public Context getCurrentContext() {
		return currentContext;
	}

	/**
	 * @param currentContext
	 *            the currentContext to set
	 */
	public void setCurrentContext(Context currentContext) {
		this.currentContext = currentContext;
	}

	/**
	 * @return the campaignIdForSmaato
	 */
	public String getCampaignIdForSmaato() {
		return campaignIdForSmaato;
	}

	/**
	 * @param campaignIdForSmaato
	 *            the campaignIdForSmaato to set
	 */
	public void setCampaignIdForSmaato(String campaignIdForSmaato) {
		this.campaignIdForSmaato = campaignIdForSmaato;
	}

	/**
	 * @return the campaignIdForMobiclix
	 */
	public String getCampaignIdForMobiclix() {
		return campaignIdForMobiclix;
	}

	/**
	 * @param campaignIdForMobiclix
	 *            the campaignIdForMobiclix to set
	 */
	public void setCampaignIdForMobiclix(String campaignIdForMobiclix) {
		this.campaignIdForMobiclix = campaignIdForMobiclix;
	}

	/**
	 * @return the campaignIDForQuattro
	 */
	public String getCampaignIDForQuattro() {
		return campaignIDForQuattro;
	}

	/**
	 * @param campaignIDForQuattro
	 *            the campaignIDForQuattro to set
	 */
	public void setCampaignIDForQuattro(String campaignIDForQuattro) {
		this.campaignIDForQuattro = campaignIDForQuattro;
	}

	/**
	 * @return the campaignIDForTapjoyAds
	 */
	public String getCampaignIDForTapjoyAds() {
		return campaignIDForTapjoyAds;
	}

	/**
	 * @param campaignIDForTapjoyAds
	 *            the campaignIDForTapjoyAds to set
	 */
	public void setCampaignIDForTapjoyAds(String campaignIDForTapjoyAds) {
		this.campaignIDForTapjoyAds = campaignIDForTapjoyAds;
	}

	/**
	 * @return the userAccountObject
	 */
	public UserAccountObject getUserAccountObject() {
		return userAccountObject;
	}

	/**
	 * @param userAccountObject
	 *            the userAccountObject to set
	 */
	public void setUserAccountObject(UserAccountObject userAccountObject) {
		this.userAccountObject = userAccountObject;
	}

	/**
	 * 
	 * release the connectInstance
	 */
	public static void releaseTJCConfigInstance() {
		// Only drops the static reference. The next getTJCConfigInstance reruns the constructor,
		// which rereads the manifest and produces a new timestamp and connect key.
		config = null;
	}

	/**
	 * This returns the full URL which directly opens the offers web page.
	 * 
	 * @return String "The URL to view the offers from"
	 */
	public String getTapjoyOffersWebViewURL() {

		String host = System.getProperty("tjc.host");
		String URL = (host == null ? "http://ws.tapjoyads.com" : host) + "/get_offers/webpage";
		String parameters = "app_id=" + appID + "&udid=" + deviceTag
				+ "&publisher_user_id=" + publisherUserID + "&device_type="
				+ deviceType;

		// parameters are appended unencoded after a single "?", and an unset deviceTag is inserted
		// as "null".
		URL += "?" + parameters;

		return URL;
	}

}
