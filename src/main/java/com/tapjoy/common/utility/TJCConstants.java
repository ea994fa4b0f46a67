/*
 * Shared constants: ad-network name strings matched against the provider name in TJCConfig,
 * numeric animation and virtual-goods codes, preference names and keys, and retry prompts.
 */
package com.tapjoy.common.utility;

/**
 * This class is used to store the constant used in the application.
 * 
 * 
 */
public interface TJCConstants {
	// name of the ad network provide by tapjoy

	public static final String TAPJOY_NAME = "tapjoyads";

	public static final String SMATOO_AD_NAME = "smaato";

	public static final String MOBCLIX_NAME = "mobclix";

	public static final String QUATTRO = "quattro";

	public static final String MILLINEAL_AD_NAME = "millineal";

	public static final String GREYSTRIPE_NAME = "greystripe";

	public static final String GOOGLE_NAME = "googlead";

	public static final String VIDEO_EGG_NAME = "videoegg";

	public static final String ADMOB = "admob";

	/**
	 * TJCConfig sets the provider name to this when the network index is past the list, the event
	 * is not enabled, or the library name is blank.
	 */
	public static final String NO_AD = "noAd";

	public static final int TRANSLATE_ANIMATION = 4;

	public static final int SCALE_ANIMATION = 3;

	public static final int ROTATE_ANIMATION = 2;

	public static final int ALPHA_ANIMATION = 1;

	/**
	 * Key inside TJC_PREFERENCE where TJCConfig stores the random emulator device tag, so later
	 * launches reuse it.
	 */
	public static final String EMULATOR_DEVICE_ID = "emulatorDeviceId";

	public static final String TJC_PREFERENCE = "tjcPrefrences";

	/**
	 * All four failure messages share one text, so every cause shows the same retry prompt.
	 */
	public static final String Network_Down = "Service is unreachable.\nDo you want to try again?";

	public static final String Xml_Parsing_Error = "Service is unreachable.\nDo you want to try again?";

	public static final String Network_TimeOut = "Service is unreachable.\nDo you want to try again?";

	public static final String Response_Fail = "Service is unreachable.\nDo you want to try again?";

	// preference file name.
	public static final String PREFS_File_NAME = "TJCPrefsFile";

	public static final String NO_SELECTED_COUNT = "noSelectedCount";

	public static final String SHOW_PROMPT_AFTER = "showPromptAfter";

	public static final String SHOULD_USER_SEE_PROMPT = "shouldUserSeePrompt";

	/**
	 * Codes 1 to 3 are distinct values for all, purchased and pending virtual goods.
	 */
	public static final int ALL_VIRTUAL_GOODS = 1;

	public static final int PURCHASED_VIRTUAL_GOODS = 2;

	public static final int PENDING_VIRTUAL_GOODS = 3;
}
