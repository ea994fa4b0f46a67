/*
 * Plain data holder for one offer or app entry, read and written only through its getters and
 * setters. It also carries static values that every instance shares: list type codes, page size
 * limits, and per-list more-data flags and messages. The setters store whatever they are given
 * without checks, null included.
 */
package com.tapjoy.offers;

public class TJCOffersResponse 
{
	private String name = "";
    private String description = "";
    /**
     * -1 is the unset value; TJCOfferDetail shows an empty amount for any negative AMOUNT extra.
     */
    private int amount = -1;
    private String instruction = "";
    private String imageData = "";
    private String actionURL = "";
    private boolean creditCardRequired = false;
    private String timeDelay = "";
    private String currency = "";
    /**
     * Defaults to 0, which equals OFFERS; APPS is 1.
     */
    private int type = 0;
    private String cost = "";
    private String advertiserAppID = "";
    private String publisherUserRecordID = "";
    private String imageUrl = "";
    private String cachedOfferID = "";
    private String emailURL = "";
    public static final int OFFERS = 0;
    public static final int APPS = 1;
    /**
     * Both lists use the same page size of 25.
     */
    public static final int OFFERS_MAX_RESULTS = 25;
    public static final int APPS_MAX_RESULTS = 25;
    /**
     * Static, so a single value per list is shared by all instances across the process rather than
     * stored per offer.
     */
    public static int offersMoreDataAvailable = 0;
    public static int appMoreDataAvailable = 0;
    /**
     * Static list-level messages for offers and apps, shared in the same way as the flags above.
     */
    public static String offersMessage = "";
    public static String appsMessage = "";
    
    /**
     * Resets the same defaults the field initializers already give; imageUrl is not listed and
     * keeps its initializer value, an empty string.
     */
    public TJCOffersResponse()
    {
    	name = "";
    	description = "";
    	amount = -1;
    	instruction = "";
    	imageData = "";
    	actionURL = "";
    	creditCardRequired = false;
    	timeDelay = "";
    	currency = "";
    	type = 0;
    	cost = "";
    	advertiserAppID = "";
    	publisherUserRecordID = "";
    	cachedOfferID = "";
    	emailURL = "";
    }
    
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	/**
	 * Returns -1 until setAmount has been called.
	 */
	public int getAmount() 
	{
		return amount;
	}
	
	public void setAmount(int amount) 
	{
		this.amount = amount;
	}
	
	public String getInstruction() 
	{
		return instruction;
	}
	
	public void setInstruction(String instruction) 
	{
		this.instruction = instruction;
	}
	
	public String getImageData() 
	{
		return imageData;
	}
	
	public void setImageData(String imageData) 
	{
		this.imageData = imageData;
	}
	
	public String getActionURL() 
	{
		return actionURL;
	}
	
	public void setActionURL(String actionURL) 
	{
		this.actionURL = actionURL;
	}
	
	public boolean isCreditCardRequired()
	{
		return creditCardRequired;
	}
	
	public void setCreditCardRequired(boolean creditCardRequired)
	{
		this.creditCardRequired = creditCardRequired;
	}
	
	public String getTimeDelay() 
	{
		return timeDelay;
	}
	
	public void setTimeDelay(String timeDelay) 
	{
		this.timeDelay = timeDelay;
	}
	
	public String getCurrency() 
	{
		return currency;
	}
	
	public void setCurrency(String currency) 
	{
		this.currency = currency;
	}
	
	public int getType() 
	{
		return type;
	}
	
	/**
	 * No range check: values other than OFFERS and APPS are stored as given.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getCost() 
	{
		return cost;
	}
	
	public void setCost(String cost) 
	{
		this.cost = cost;
	}
	
	public String getAdvertiserAppID() 
	{
		return advertiserAppID;
	}
	
	public void setAdvertiserAppID(String advertiserAppID) 
	{
		this.advertiserAppID = advertiserAppID;
	}
	
	public String getPublisherUserRecordID() 
	{
		return publisherUserRecordID;
	}
	
	public void setPublisherUserRecordID(String publisherUserRecordID) 
	{
		this.publisherUserRecordID = publisherUserRecordID;
	}
	
	public String getImageUrl() 
	{
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl) 
	{
		this.imageUrl = imageUrl;
	}
	
	public String getCachedOfferID() 
	{
		return cachedOfferID;
	}
	
	public void setCachedOfferID(String cachedOfferID) 
	{
		this.cachedOfferID = cachedOfferID;
	}
	
	public String getEmailURL() 
	{
		return emailURL;
	}
	
	public void setEmailURL(String emailURL) 
	{
		this.emailURL = emailURL;
	}
}
