/*
 * Plain data holder for one offer's status entry, with a getter and setter per field and a static
 * moreDataAvailable value shared by all instances.
 */
package com.tapjoy.offers;

public class TJCOffersStatusResponse 
{
	private int SNUID;
	private int iD;
	private int type;
	private boolean canEmail;
	/**
	 * The string fields start as a single space rather than empty; the int fields start at 0 and
	 * canEmail at false.
	 */
	private String status = " ";
	private String name = " ";
	private String dateInitiated = " ";
	private String UserName = " ";
	private String Instructions = " ";
	private String actionURL = " ";
	private String offerpalOfferID = " ";
	private String timeDelay = " ";
	private String supportEmailAddress = " ";
	/**
	 * Static and public, so every instance and caller reads and writes the same value.
	 */
	public static int moreDataAvailable = 0; 
	  
	    /**
	     * Leaves every field at its initializer default.
	     */
	    public TJCOffersStatusResponse()
	    {
	    
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDateInitiated() {
		return dateInitiated;
	}
	public void setDateInitiated(String dateInitiated) {
		this.dateInitiated = dateInitiated;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		// The parameter differs from the field only in case, so this plain assignment targets the
		// field.
		UserName = userName;
	}
	public String getInstructions() {
		return Instructions;
	}
	public void setInstructions(String instructions) {
		// Same pattern as setUserName: the capitalized field is assigned directly.
		Instructions = instructions;
	}
	public String getActionURL() {
		return actionURL;
	}
	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}
	public String getOfferpalOfferID() {
		return offerpalOfferID;
	}
	public void setOfferpalOfferID(String offerpalOfferID) {
		this.offerpalOfferID = offerpalOfferID;
	}
	public String getTimeDelay() {
		return timeDelay;
	}
	public void setTimeDelay(String timeDelay) {
		this.timeDelay = timeDelay;
	}
	public String getSupportEmailAddress() {
		return supportEmailAddress;
	}
	public void setSupportEmailAddress(String supportEmailAddress) {
		this.supportEmailAddress = supportEmailAddress;
	}
	public boolean isCanEmail() {
		return canEmail;
	}
	public void setCanEmail(boolean canEmail) {
		this.canEmail = canEmail;
	}
	public int getSNUID() {
		return SNUID;
	}
	public void setSNUID(int snuid) {
		this.SNUID = snuid;
	}
	public int getID() {
		return iD;
	}
	public void setID(int id) {
		this.iD = id;
	}
}
