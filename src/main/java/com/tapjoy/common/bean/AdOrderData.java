package com.tapjoy.common.bean;

/**
 * Every field is a String, including the time and the location flag, so callers must parse them.
 * Each field is null until it is set.
 */
public class AdOrderData {	
	// Time to rotate ads 
	private String rotationTime;
	// Direction to rotate ads
	private String rotationDirection;
	
	// Whether location is available
	private String hasLocation;
	
	// Last ad shown
	private String lastNetwork;

	/**
	 * @return the rotationTime
	 */
	public String getRotationTime() {
		return rotationTime;
	}

	/**
	 * @param rotationTime rotationTime to set
	 */
	public void setRotationTime(String rotationTime) {
		this.rotationTime = rotationTime;
	}

	/**
	 * @return the rotationDirection
	 */
	public String getRotationDirection() {
		return rotationDirection;
	}

	/**
	 * @param rotationDirection the rotationDirection to set
	 */
	public void setRotationDirection(String rotationDirection) {
		this.rotationDirection = rotationDirection;
	}

	/**
	 * @return the hasLocation
	 */
	public String getHasLocation() {
		return hasLocation;
	}

	/**
	 * @param hasLocation the hasLocation to set
	 */
	public void setHasLocation(String hasLocation) {
		this.hasLocation = hasLocation;
	}

	/**
	 * Stored as given, with no check against known network names.
	 */
	public void setLastNetwork(String lastNetwork) {
		this.lastNetwork = lastNetwork;
	}

	public String getLastNetwork() {
		return lastNetwork;
	}

}
