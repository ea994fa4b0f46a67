/*
 * Shows three lists fetched from a remote web service (application offers, general offers, and the
 * user's offer status) as rows in tables inside a tab host and a separate status view. Each list
 * is loaded by its own AsyncTask, and the results are appended to an array. Rows are built from
 * that array, and each row stores its array position in a hidden "Index" text view, which click
 * handlers read back to find the data. Intent extras can switch the endpoints to a store-item
 * mode, or show only the status list. Across a configuration change the tasks, arrays, visible
 * view and open dialogs are passed in a fixed-order list from onRetainNonConfigurationInstance
 * back to onCreate.
 */
package com.tapjoy.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.AsyncTaskPool;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;
import com.tapjoy.offers.handlers.AppIconHandler;
import com.tapjoy.offers.handlers.OffersResponseHandler;
import com.tapjoy.offers.handlers.OffersStatusHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.apache.commons.codec.binary.Base64;

/**
 * Acts as its own click listener for every row, "more" button and status action button, and tells
 * them apart by the view's tag string.
 */
public class TJCOffers extends Activity implements View.OnClickListener
{
	/**
	 * Item id of the only options-menu entry, which swaps the tabs for the status view.
	 */
	private static final int MENU_STATUS = Menu.FIRST;
	private TabHost tabs;
	private TableLayout appsTable;
	private TableLayout offersTable;
	private TableLayout statusTable;
	/**
	 * Each list grows by one page per finished fetch and is never cleared, so a row's Index value
	 * stays a valid position in it.
	 */
	private ArrayList<TJCOffersResponse> appsArray;
	private ArrayList<TJCOffersResponse> offersArray;
	private ArrayList<TJCOffersStatusResponse> statusArray;
	private ImageView appIcon;
	/**
	 * Static, so all instances share these views; each onCreate reassigns them to the views of the
	 * newly inflated layout.
	 */
	private static TextView offerNoDataText; //handle no data messaging
	private static TextView appNoDataText;
	private static TextView statusNodataText;
	private Button moreAppsButton;
	private Button moreOffersButton;
	TextView offersHeader;
	TextView appsHeader;
	TextView offerCurrencyType;    //handle currency name
	TextView appCurrencyType;   
	String currencyName = "";
	private ProgressBar appsProgress;
	private ProgressBar offersProgress;
	private ProgressBar statusProgress;
	private LinearLayout statusView;
	
	/**
	 * Offset of the next page to request. Being static it outlives a recreated activity, so a task
	 * kept across rotation still sees the offset it was started with; a fresh start resets it to
	 * 0.
	 */
	private static int appsStart = 0;        
	private static int offersStart = 0;
	
	private TJCConfig config;
	/**
	 * Endpoint paths appended to the service URL; onCreate replaces both when the intent asks for
	 * store-item offers, and only the status one for store-item status.
	 */
	private String fetchOfferMethod = "/GetOffersForPublisherCurrencyByType?";
	private String fetchStatusMethod = "/GetUserOfferStatus?";
	
	/**
	 * Store-item id from the intent; sent in place of the publisher user id when either store-item
	 * flag is set.
	 */
	private String vGStoreItemID = "";
	private boolean isVGOffers = false;
	private boolean isVGStatus = false;
	private FetchAppOffers fetchAppOffers = null;
	private FetchOffers fetchOffers = null;
	private FetchStatus fetchStatus = null;	
	/**
	 * Every icon task that was handed to the pool, kept so onDestroy and finishOffersActivity can
	 * cancel the ones still running.
	 */
	private ArrayList<FetchAppIcon> fetchAppIcon = new ArrayList<FetchAppIcon>();
	/**
	 * Icon fetches are submitted through this pool with addTask, and each finished icon task calls
	 * removeAndExecuteNext on it.
	 */
	private AsyncTaskPool asyncTaskPool = new AsyncTaskPool(5);
	
	// Icon decoded by the most recently finished icon fetch.
	public static Drawable appIconDrawable = null;	
	/**
	 * 0 or 1 is the selected tab index; 2 means the status view was showing instead of the tabs.
	 */
	private int activeView = 0;
	private boolean isCurrentViewStatus;
	
	/**
	 * Set while the matching retry dialog is up and cleared when it goes away; saved across
	 * rotation so onCreate can reopen the dialog.
	 */
	private boolean fetchAppOffersRetryDialogVisible = false;
	private boolean fetchOffersRetryDialogVisible = false;
	private boolean fetchStatusRetryDialogVisible = false;	
	/**
	 * Kept so onRetainNonConfigurationInstance can tell whether each retry dialog is showing and
	 * dismiss it before the old window goes away.
	 */
	private AlertDialog offersAlert = null;
	private AlertDialog appsAlert = null;
	private AlertDialog statusAlert = null;
	/**
	 * The action button whose status dialog is open, or null; saved across rotation so the dialog
	 * is rebuilt from the same row.
	 */
	private View currentStatusDialogView = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Shared configuration holder; it supplies the client package used for every resource
        // lookup below, the request parameters and the service URL.
        config = TJCConfig.getTJCConfig();
        
        // Layouts, ids and drawables are resolved by name in the client package with getIdentifier
        // rather than through generated R constants.
        setContentView(getResources().getIdentifier("tapoffers", "layout", config.getClientPackage()));
        
        //Grab a pointer to the layout view for the status view.
        statusView = (LinearLayout) findViewById(getResources().getIdentifier("StatusView", "id", config.getClientPackage()));
        statusView.setVisibility(View.GONE);
        isCurrentViewStatus = false;
        
        tabs = (TabHost) findViewById(getResources().getIdentifier("OffersTabHost", "id", config.getClientPackage()));
        // A TabHost found by id needs setup() before tabs can be added to it.
        tabs.setup();
        
        TabHost.TabSpec spec1 = tabs.newTabSpec("tab1");
        spec1.setContent(getResources().getIdentifier("Apps", "id", config.getClientPackage()));
        spec1.setIndicator("Applications", getResources().getDrawable(getResources().getIdentifier("applications_icon", "drawable", config.getClientPackage())));  
        tabs.addTab(spec1);
        
        
        TabHost.TabSpec spec2 = tabs.newTabSpec("tab2"); 
        spec2.setContent(getResources().getIdentifier("Offers", "id", config.getClientPackage()));  
        spec2.setIndicator("Offers", getResources().getDrawable(getResources().getIdentifier("offers_icon", "drawable", config.getClientPackage())));  
        tabs.addTab(spec2);
        
        appsTable = (TableLayout)findViewById(getResources().getIdentifier("AppsTable", "id", config.getClientPackage()));
        offersTable = (TableLayout)findViewById(getResources().getIdentifier("OffersTable", "id", config.getClientPackage()));
        statusTable = (TableLayout)findViewById(getResources().getIdentifier("StatusTable", "id", config.getClientPackage()));
        
        appsArray = new ArrayList<TJCOffersResponse>();
        offersArray = new ArrayList<TJCOffersResponse>();
        statusArray = new ArrayList<TJCOffersStatusResponse>();
        
        // handle app show more
        moreAppsButton = new Button(this);
        // The tag is what onClick matches on; the button is only added to the table once a page
        // reports more data.
        moreAppsButton.setTag("MoreAppsButton");
        moreAppsButton.setOnClickListener(this);
        
        // handle offers show more
        moreOffersButton = new Button(this);
        moreOffersButton.setTag("MoreOffersButton");
        moreOffersButton.setOnClickListener(this);
        
        // progress while loading data
        appsProgress = (ProgressBar) findViewById(getResources().getIdentifier("AppsProgress", "id", config.getClientPackage()));
        offersProgress = (ProgressBar) findViewById(getResources().getIdentifier("OffersProgress", "id", config.getClientPackage()));
        statusProgress = (ProgressBar) findViewById(getResources().getIdentifier("StatusProgress", "id", config.getClientPackage()));
        
        // initiate headers
        appsHeader = (TextView)findViewById(getResources().getIdentifier("AppHeaderText", "id", config.getClientPackage()));
        offersHeader = (TextView)findViewById(getResources().getIdentifier("OfferHeaderText", "id", config.getClientPackage()));
        appsHeader.setSelected(true);
        offersHeader.setSelected(true);
        
        // initiate no-data messages
        appNoDataText = (TextView)findViewById(getResources().getIdentifier("AppNoDataText", "id", config.getClientPackage()));
        offerNoDataText = (TextView)findViewById(getResources().getIdentifier("OfferNoDataText", "id", config.getClientPackage()));
        statusNodataText = (TextView)findViewById(getResources().getIdentifier("StatusNoDataText", "id", config.getClientPackage()));
        
        // initiate currency text (none currency will show default values of “Points” )
        appCurrencyType = (TextView)findViewById(getResources().getIdentifier("AppCurrencyName", "id", config.getClientPackage()));
        offerCurrencyType = (TextView)findViewById(getResources().getIdentifier("OfferCurrencyName", "id", config.getClientPackage()));
        
        // Check to see if we already have the currency information. If we don't see what is available remotely
        currencyName = (TJCConfig.getTJCConfig().getContext().getSharedPreferences("TJCPrefsFile", Context.MODE_PRIVATE)).getString("currencyName", "");
        if(!currencyName.equals(""))
        {
            appCurrencyType.setText(currencyName);
            offerCurrencyType.setText(currencyName);
        }
        
        isVGOffers = false;
        isVGStatus = false;
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) 
        {
        	// Grab the VG offers flag from the offers intent.
        	isVGOffers = extras.getBoolean("VG_OFFERS");
            // Store-item mode changes both the offers endpoint and the status endpoint; the fetch
            // tasks then send VGStoreItemID instead of PublisherUserID.
            if(isVGOffers) 
            {
            	fetchOfferMethod = "/GetOffersForVGStoreItem?";
            	fetchStatusMethod = "/GetUserOfferStatusForVGStoreItem?";
            	
            	// Cache the VGStoreItemID.
            	vGStoreItemID = extras.getString("VG_STORE_ITEM_ID");
            }
            
            // Grab the VG status flag from the offers intent.
            isVGStatus = extras.getBoolean("VG_STATUS");
            // Status-only mode shows just the status view and fetches only status; the early
            // return skips the retained-data path, so after a rotation this mode starts a new
            // status fetch.
            if(isVGStatus) 
            {
            	fetchStatusMethod = "/GetUserOfferStatusForVGStoreItem?";
            	
            	// Cache the VGStoreItemID.
            	vGStoreItemID = extras.getString("VG_STORE_ITEM_ID");
            	
            	// If we're showing VG status, we only want to see the status table.
            	tabs.setVisibility(View.GONE);
            	statusView.setVisibility(View.VISIBLE);
            	
        		// Each task is given the views it will update and its owning activity;
        		// onPostExecute uses ctx to find the activity that should show the result.
        		fetchStatus = new FetchStatus();
	        	fetchStatus.statusProgressBar = statusProgress; // keep grid object to FetchStatus object for retrieve data on orientation
	        	fetchStatus.statusTableLayout = statusTable;
	        	fetchStatus.ctx = this;
	        	fetchStatus.execute();
	        	
	        	// We don't want to execute the offers or app offers requests, so stop here for VG status.
	        	return;
            }
        }
        
        //Check for saved data on orientation
        Object data = getLastNonConfigurationInstance();
 
        // When first created gather all application,  offer and status data
        if (data == null) 
        {
        	// start loading the apps tab
        	appsStart = 0;
        	fetchAppOffers = new FetchAppOffers();
        	fetchAppOffers.appsProgressBar = appsProgress;
        	fetchAppOffers.appOffersTable = appsTable;
        	fetchAppOffers.ctx = this;
        	fetchAppOffers.execute();
        	
        	// start loading the offers tab
        	offersStart = 0;
        	fetchOffers = new FetchOffers();
        	fetchOffers.offersProgressBar = offersProgress;
        	fetchOffers.offersTableLayout = offersTable;
        	fetchOffers.ctx = this;
        	fetchOffers.execute();
        	
        	// start loading the status tab
        	fetchStatus = new FetchStatus();
        	fetchStatus.statusProgressBar = statusProgress; // keep grid object to FetchStatus object for retrieve data on orientation
        	fetchStatus.statusTableLayout = statusTable;
        	fetchStatus.ctx = this;
        	fetchStatus.execute();
        }
        else
        {
        	// Resume the user on the page he orientated from
        	ArrayList<?> orientationData = (ArrayList<?>) data;
        	// Entry order, fixed by onRetainNonConfigurationInstance: 0 apps task, 1 apps list, 2
        	// offers task, 3 offers list, 4 status task, 5 status list, 6 active view, 7 to 9
        	// retry dialog flags, 10 status dialog view.
        	activeView = (Integer) orientationData.get(6);
        	if(activeView == 2)
        	{
        		tabs.setVisibility(View.GONE);
        		statusView.setVisibility(View.VISIBLE);
        		isCurrentViewStatus = true;
        	}
        	else
        		tabs.setCurrentTab(activeView);
        	
        	// The old task object is reused rather than restarted, so a request already in flight
        	// is not sent twice.
        	fetchAppOffers = (FetchAppOffers) orientationData.get(0);
        	appsArray = (ArrayList<TJCOffersResponse>) orientationData.get(1); 
        	// A retry dialog that was open before rotation is shown again on the new window.
        	fetchAppOffersRetryDialogVisible = (Boolean) orientationData.get(7);
        	if (fetchAppOffersRetryDialogVisible) 
        	 {
                 fetchAppOffersRetryDialog();
             }
        	fetchOffersRetryDialogVisible = (Boolean) orientationData.get(8);	
            if(fetchOffersRetryDialogVisible)  
            {
            	fetchOffersRetryDialog();
            }
            fetchStatusRetryDialogVisible = (Boolean) orientationData.get(9);
            if(fetchStatusRetryDialogVisible)
            {
            	fetchStatusRetryDialog();
            }
        	// The new table starts empty, so every retained row is rebuilt from position 0 and the
        	// "more" button is set from the last count reported for apps.
        	if (appsArray != null && appsArray.size() > 0) 
        	{
        	     buildAppsTable(0);
        	     manageMoreAppsButton(TJCOffersResponse.appMoreDataAvailable);
        	} 
        	else if(fetchAppOffers != null && fetchAppOffers.getStatus() != AsyncTask.Status.RUNNING)
        	{
        	    	appNoDataText.setVisibility(View.VISIBLE);
       	}
  	  	// Points the running task at this activity's views and at this activity, so its
  	  	// onPostExecute hands the result to the new screen instead of the destroyed one.
  	  	if(fetchAppOffers != null && fetchAppOffers.getStatus() == AsyncTask.Status.RUNNING)
       {
    	   		appsProgress.setVisibility(View.VISIBLE);
    	   		fetchAppOffers.appsProgressBar = appsProgress;
    	   		fetchAppOffers.appOffersTable = appsTable;
        	   	fetchAppOffers.ctx = this;
       }
         
        // Re-establish reference to offers objects.
      	fetchOffers = (FetchOffers) orientationData.get(2);
        offersArray = (ArrayList<TJCOffersResponse>) orientationData.get(3);
        if (offersArray != null && offersArray.size() > 0) 
        {
             buildOffersTable(0);
             manageMoreOffersButton(TJCOffersResponse.offersMoreDataAvailable);
        } 
        else if(fetchOffers != null && fetchOffers.getStatus() != AsyncTask.Status.RUNNING)
        {
            	offerNoDataText.setVisibility(View.VISIBLE);
       }
 	   // The running offers task is re-bound to this screen's progress bar, table and activity, as
 	   // for apps.
 	   if(fetchOffers != null && fetchOffers.getStatus() == AsyncTask.Status.RUNNING)
       {
	   		offersProgress.setVisibility(View.VISIBLE);
	   		fetchOffers.offersProgressBar = offersProgress;
	   		fetchOffers.offersTableLayout = offersTable;
    	   	fetchOffers.ctx = this;
       }
            
        // Re-establish reference to status objects.
      	fetchStatus = (FetchStatus) orientationData.get(4);
        statusArray = (ArrayList<TJCOffersStatusResponse>) orientationData.get(5);
        if (statusArray != null && statusArray.size() > 0) 
        {
             buildStatusTable();
        } 
        else if(fetchStatus != null && fetchStatus.getStatus() != AsyncTask.Status.RUNNING)
        {
        	statusNodataText.setVisibility(View.VISIBLE);
        }
  	 	if(fetchStatus != null && fetchStatus.getStatus() == AsyncTask.Status.RUNNING)
        {
  	 		statusProgress.setVisibility(View.VISIBLE);
  	 		fetchStatus.statusProgressBar = statusProgress;
  	 		fetchStatus.statusTableLayout = statusTable;
    	   	fetchStatus.ctx = this;
        }
        	
       // Orientation for Action Dialog
    	currentStatusDialogView = (View) orientationData.get(10);
	   	if(currentStatusDialogView != null) 
	   	{
	   		showStatusActionDialog(currentStatusDialogView);
       }
        }
     }
    
    
    // Save the offers and status data
    @Override
    public Object onRetainNonConfigurationInstance() 
    {
    	// The order of the adds below must match the indexes onCreate reads; inserting or moving
    	// an entry shifts every later index.
    	ArrayList<Object> data = new ArrayList<Object>();
    	
    	data.add(fetchAppOffers);
    	data.add(appsArray);
    	
    	data.add(fetchOffers);
    	data.add(offersArray);
    	
    	data.add(fetchStatus);
    	data.add(statusArray);
    	
    	// The status view is recorded as 2 so onCreate can tell it apart from tab indexes 0 and 1.
    	if(isCurrentViewStatus)
    		activeView = 2;
    	else
    		activeView = tabs.getCurrentTab();
    	
    	data.add(activeView);

       // Each open retry dialog is recorded as true and dismissed so it is not left on the old
       // window; onCreate reopens it from the flag.
       if (appsAlert != null && appsAlert.isShowing()) 
       {
           data.add(true);
           appsAlert.dismiss();
       } 
       else 
       {
           data.add(false);
       }
    	
       if (offersAlert != null && offersAlert.isShowing()) 
       {
           data.add(true);
           offersAlert.dismiss();
       } 
       else 
       {
           data.add(false);
       }
      	
       if (statusAlert != null && statusAlert.isShowing()) 
       {
           data.add(true);
           statusAlert.dismiss();
       } 
       else 
       {
           data.add(false);
       }
      	
       // Null unless a status action dialog is open.
       data.add(currentStatusDialogView);
      	
    	return data;
    }
    
    @Override
    public void onClick(View v) 
    {
    	// Rows, "more" buttons and status buttons all send clicks here; the tag decides which
    	// branch handles the view.
    	if(v.getTag().equals("AppRow"))
    	{
    		LinearLayout appRow = (LinearLayout) v;
    		TextView t = (TextView) appRow.findViewById(getResources().getIdentifier("Index", "id", config.getClientPackage()));
    		
    		// The number is the row's position in appsArray, written by buildAppRow.
    		int i = Integer.parseInt(t.getText().toString());
    		
    		Intent intent = new Intent(this, TJCAppDetail.class);
    	    intent.putExtra("APP_ID", appsArray.get(i).getAdvertiserAppID());
    	    intent.putExtra("APP_NAME", appsArray.get(i).getName());
    	    // Image data of 40960 characters or more is left out, and the detail screen then gets
    	    // no IMAGE_DATA extra.
    	    if(appsArray.get(i).getImageData().length() < 40*1024)
    	    {
    	    	intent.putExtra("IMAGE_DATA", appsArray.get(i).getImageData());
    	    }
    	    intent.putExtra("APP_COST", appsArray.get(i).getCost());      
    	    intent.putExtra("APP_INSTRUCTION", appsArray.get(i).getInstruction());
    	    intent.putExtra("APP_DESCRIPTION", appsArray.get(i).getDescription());
    	    intent.putExtra("AMOUNT", appsArray.get(i).getAmount());
    	    intent.putExtra("CURRENCY", currencyName);
    	    intent.putExtra("ACTION_URL", appsArray.get(i).getActionURL());
    	    intent.putExtra("ADVERTISER_APP_ID", appsArray.get(i).getAdvertiserAppID());
    	    intent.putExtra("PUBLISHER_USER_RECORD_ID", appsArray.get(i).getPublisherUserRecordID());
    	    intent.putExtra("IS_VG_OFFER", isVGOffers);
    	    // Opened for a result so onActivityResult can react when the detail screen reports a
    	    // completed offer.
    	    startActivityForResult(intent,0);
    	    
    	}
    	else if(v.getTag().equals("OfferRow"))
    	{
    		LinearLayout appRow = (LinearLayout) v;
    		TextView t = (TextView) appRow.findViewById(getResources().getIdentifier("Index", "id", config.getClientPackage()));
    		
    		int i = Integer.parseInt(t.getText().toString());
    		 
    		Intent intent = new Intent(this, TJCOfferDetail.class);
    		intent.putExtra("OFFER_NAME", offersArray.get(i).getName());
    		intent.putExtra("AMOUNT", offersArray.get(i).getAmount());
    		intent.putExtra("CURRENCY", offersArray.get(i).getCurrency());
    		intent.putExtra("DESCRIPTION", offersArray.get(i).getDescription());
    		intent.putExtra("INSTRUCTION", offersArray.get(i).getInstruction());
    		intent.putExtra("TIME_DELAY", offersArray.get(i).getTimeDelay());
    		intent.putExtra("ACTION_URL", offersArray.get(i).getActionURL());
    		intent.putExtra("EMAIL_URL", offersArray.get(i).getEmailURL());
    		intent.putExtra("CACHED_OFFER_ID", offersArray.get(i).getCachedOfferID());
    		intent.putExtra("PUBLISHER_USER_RECORD_ID", offersArray.get(i).getPublisherUserRecordID());
    		intent.putExtra("IS_VG_OFFER", isVGOffers);
    		startActivityForResult(intent,0);
    	}
    	else if(v.getTag().equals("MoreOffersButton"))
    	{
    		// Moves the offset one page on. For example, from 0 it becomes OFFERS_MAX_RESULTS, the
    		// request asks for Start at that value, and buildOffersTable then adds rows from that
    		// index of offersArray.
    		offersStart = offersStart + TJCOffersResponse.OFFERS_MAX_RESULTS;
    		fetchOffers = new FetchOffers();
    		fetchOffers.offersProgressBar = offersProgress;
    		fetchOffers.offersTableLayout = offersTable;
    		fetchOffers.ctx = this;
    		fetchOffers.execute();
    	}
    	else if(v.getTag().equals("MoreAppsButton"))
    	{
    		// Same paging step for apps; the new task reads the static appsStart when it builds
    		// its request.
    		appsStart = appsStart + TJCOffersResponse.APPS_MAX_RESULTS;
    		fetchAppOffers = new FetchAppOffers();
    		fetchAppOffers.appOffersTable = appsTable;
    		fetchAppOffers.appsProgressBar = appsProgress;
    		fetchAppOffers.ctx = this;
    		fetchAppOffers.execute();
    	}
    	else if(v.getTag().equals("StatusAction"))
    	{
    		// The clicked view is the action button inside a status row.
    		showStatusActionDialog(v);
    	}
    }
    
	private void showStatusActionDialog(View v) 
	{
		// Remembered so a rotation while the dialog is open can rebuild it.
		currentStatusDialogView = v;
		// The button's parent is the status row, which holds the Index text naming the statusArray
		// entry.
		final LinearLayout status = (LinearLayout) v.getParent();
		
		TextView t = (TextView) status.findViewById(getResources().getIdentifier("Index", "id", config.getClientPackage()));
		final int i = Integer.parseInt(t.getText().toString());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(TJCOffers.this);
		// The dialog depends on the entry type: an offer entry gets an email button, an
		// application entry gets a button that opens its action URL.
		if(statusArray.get(i).getType() == TJCOffersResponse.OFFERS)
		{        
			builder.setMessage( "According to our records this offer has not yet been completed. If it has been more than " + 
	        statusArray.get(i).getTimeDelay() +  " please email\n"+"customersupport@support.example"+"\n"+
	        "Include in this email any supporting documents or receipts which can prove that you have completed the offer.")
	           .setCancelable(false)
	           .setPositiveButton("Email", new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int id) 
	              {
	            	  currentStatusDialogView = null;
	            	  
	           					Intent sendIntent = new Intent("android.intent.action.SEND");
	           					// The offer id becomes part of the mail subject, and the body ends
	           					// with a marked block that carries the entry's SNUID and ID.
	           					String message = statusArray.get(i).getOfferpalOfferID();
	           					String[] mailto = {"customersupport@support.example"};
	           					sendIntent.putExtra("android.intent.extra.EMAIL", mailto);    
	           					sendIntent.putExtra("android.intent.extra.SUBJECT", "Tapjoy Offer: " + message);
	           					String tail = "\n\n\n" + "///////" +"Begin Offer Status Info"+ "///////" +"\n"+
				                 "///////" +"Do Not Erase"+ "///////" +"\n"+
				                 "///////" +"SNUID:"+statusArray.get(i).getSNUID() + "///////" +"\n"+
				                 "///////" +"ID:"+statusArray.get(i).getID() + "///////" +"\n"+
				                 "///////" +"End of Status Info"+ "///////" +"\n\n\n" + 
	        					"Sent from my Android"; //<email Signature>
	           					sendIntent.putExtra("android.intent.extra.TEXT", tail);    
  			   					// With this MIME type the chooser lists apps that handle email
  			   					// messages.
  			   					sendIntent.setType("message/rfc822");   
	           					startActivity(Intent.createChooser(sendIntent, "Send Email"));
	              }
	           });
		}
		else if(statusArray.get(i).getType() == TJCOffersResponse.APPS)
		{
			builder.setMessage("According to our records you have not installed this application yet. You must run this application while you are connected to the internet in order to receive credit for the installation.")
		           .setCancelable(false)
		           .setPositiveButton("Android Market", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int id) 
		              {
		            	  currentStatusDialogView = null;
		            	  
		            	  // If nothing can open the action URL, ActivityNotFoundException is
		            	  // caught and logged, and the screen stays as it is.
		            	  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(statusArray.get(i).getActionURL()));
		            	  try {
		            		  startActivity(intent);
		            	  } catch (ActivityNotFoundException e) {
		            		  Log.e("TJC", "No app opens " + statusArray.get(i).getActionURL());
		            	  }
		              }
		           });
		}
		// Every dialog type gets the OK button, which closes it and forgets the saved view.
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) 
            {
            	currentStatusDialogView = null;
            	dialog.cancel();
            }
         });
		AlertDialog actionDialog = builder.create();
		// Any way the dialog closes clears the saved view, so onRetainNonConfigurationInstance
		// does not bring it back.
		actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				currentStatusDialogView = null;
			}
		});
		// show() throws BadTokenException when the activity's window is already gone; the dialog
		// is then not shown.
		try
		{
			actionDialog.show();
		}
		catch(WindowManager.BadTokenException e){
			return;
		}
	}

	/**
	 * Appends rows for appsArray positions start onward; each row is followed by a one-pixel
	 * divider, so the table's children alternate row, divider, with the "more" button last when
	 * present.
	 */
	private void buildAppsTable(int start)
    {
    	// An empty list shows the no-data text only when no apps fetch is still running.
    	if (appsArray.size() < 1 && fetchAppOffers != null && fetchAppOffers.getStatus() != AsyncTask.Status.RUNNING) 
 	   {
    		   appNoDataText.setVisibility(View.VISIBLE);
     	} 
 	   else 
 	   {
 		   if (appsArray.size() > 0) 
 		   {
 			   appNoDataText.setVisibility(View.GONE);
 		   }
	    	for(int i=start; i< appsArray.size(); i++)
	    	{	
	    		appsTable.addView(buildAppRow(appsArray.get(i), i));
	    	
	    		View line = new View(this);
	    		line.setBackgroundResource(getResources().getIdentifier("gradientline", "drawable", config.getClientPackage())); 
	    		appsTable.addView(line, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 1 ));
	    	}
    	
	       	// The header is filled once, from the message kept on TJCOffersResponse.
	       	if(appsHeader.getText().equals(""))
	        {
	       		appsHeader.setText(TJCOffersResponse.appsMessage);
	       	}
	       	// The currency comes from the first app. An empty currency shows "Points"; a new one
	       	// replaces currencyName, is saved to preferences for the next launch and is shown.
	       	if (appsArray != null && appsArray.size() > 0 && appsArray.get(0).getCurrency().equals("")) 
	        {
	        	appCurrencyType.setText("Points");
	        }
	       	 else if (appsArray != null && appsArray.size() > 0 && !currencyName.equals(appsArray.get(0).getCurrency())) 
	        {
	        	currencyName = appsArray.get(0).getCurrency();
	        	
	        	// Save the currency name.
	        	SharedPreferences settings = TJCConfig.getTJCConfig().getContext().getSharedPreferences("TJCPrefsFile", Context.MODE_PRIVATE);
		     	SharedPreferences.Editor editor = settings.edit();
		     	editor.putString("currencyName", currencyName);
		     	editor.commit();
	        	
	        	appCurrencyType.setText(currencyName);
	        }
     }
    }
    
    /**
     * Builds one clickable app row and stores its array position i in the row's hidden Index text.
     */
    private LinearLayout buildAppRow(TJCOffersResponse app, int i)
    {
        LinearLayout appRow = new LinearLayout(this);
    	// The inflated layout replaces the plain LinearLayout created on the line above.
    	appRow = (LinearLayout) LinearLayout.inflate(this, getResources().getIdentifier("tap_app_offer_row", "layout", config.getClientPackage()), null);
    	
    	appRow.setTag("AppRow");
    	appRow.setOnClickListener(this);
    	appRow.setBackgroundResource(getResources().getIdentifier("tablerowstates", "drawable", config.getClientPackage()));
        
        TextView t = (TextView) appRow.findViewById(getResources().getIdentifier("Index", "id", config.getClientPackage()));
        t.setText(""+i);
        
        appIcon = (ImageView) appRow.findViewById(getResources().getIdentifier("AppIcon", "id", config.getClientPackage()));
        
        // Image data already on the response, inline or saved by an earlier icon fetch, is
        // Base64-decoded and shown at once; otherwise the icon is requested in the background.
        if(app.getImageData() != null && !app.getImageData().equals(""))
        {
             byte[] x = Base64.decodeBase64(app.getImageData().getBytes());
             InputStream is = new BufferedInputStream(new ByteArrayInputStream(x));
             appIcon.setImageDrawable(Drawable.createFromStream(is, "src"));
            
        }
        else      
        {
        	// The icon task receives the app and its row as one Object array: element 0 the
        	// response, element 1 the row it will update.
        	Object[] appAndAppRow = {app, appRow};
        	try
        	{
        		FetchAppIcon fetchIcon = new FetchAppIcon();
        			asyncTaskPool.addTask(fetchIcon, appAndAppRow);
        			fetchAppIcon.add(fetchIcon);
        	}
        	catch (RejectedExecutionException e) 
			{
				Log.i("TJC","fetch ICon EXCEPTION");
			}
        }
        
        t = (TextView) appRow.findViewById(getResources().getIdentifier("AppName", "id", config.getClientPackage()));
        t.setText(app.getName());
        
        t = (TextView) appRow.findViewById(getResources().getIdentifier("AppDetail", "id", config.getClientPackage()));
        // A negative amount leaves the field empty; otherwise it is shown with the default
        // locale's grouping, for example 12500 as "12,500" in an English locale.
        if(app.getAmount() >= 0)
        {
        	NumberFormat nf = NumberFormat.getInstance();
            t.setText(nf.format(app.getAmount()));
        }
        
        t = (TextView) appRow.findViewById(getResources().getIdentifier("AppCost", "id", config.getClientPackage()));
        t.setText(app.getCost());
        
        return appRow;
    }
    
    @Override
	protected void onDestroy()
    {
		super.onDestroy();
		
		// Steps by two over the children so only rows are visited, skipping the dividers; bitmaps
		// of the shown icons are recycled to free their memory.
		for(int i=0; i<appsTable.getChildCount() - 1; i = i+2)
     {
       LinearLayout v = (LinearLayout) appsTable.getChildAt(i);
       ImageView appIcon = (ImageView) v.findViewById(getResources().getIdentifier("AppIcon", "id", config.getClientPackage()));
       
       if(appIcon != null && appIcon.getDrawable() != null && ((BitmapDrawable)appIcon.getDrawable()).getBitmap() != null)
       {
           ((BitmapDrawable)appIcon.getDrawable()).getBitmap().recycle();
       }
     }
    
       // Icon tasks still running are cancelled so they do not try to update rows of a destroyed
       // screen.
       for(int i=0; i<fetchAppIcon.size(); i++) 
       {
      	FetchAppIcon fetchIcon = fetchAppIcon.get(i);
      	if(fetchAppIcon != null && fetchIcon.getStatus() == AsyncTask.Status.RUNNING) 
			{
      		fetchIcon.cancel(true);
			}
       }
       fetchAppIcon.clear();
       
       Log.i("TJC","destory called");
    }

	/**
	 * Fetches one page of application offers from the static appsStart offset and appends it to
	 * the apps list on the UI thread.
	 */
	private class FetchAppOffers extends AsyncTask<Void, Void, ArrayList<TJCOffersResponse>> 
	{
		private TJCException exception = null;
		
		/**
		 * Set by whoever starts the task and reset after a rotation; onPostExecute adopts these
		 * views and uses ctx to find the live activity.
		 */
		public TableLayout appOffersTable = null;
		public ProgressBar appsProgressBar = null;
		public Context ctx = null;
		
	    @Override
	    protected void onPreExecute()
	    {
	    	exception = null;
	    	// onPreExecute runs on the UI thread, before the request starts.
	    	appsProgress.setVisibility(View.VISIBLE);
			appNoDataText.setVisibility(View.GONE);
	    }
	    
		@Override
		protected ArrayList<TJCOffersResponse> doInBackground(Void... nothing)
		{
			String params = "";
			
			// Store-item mode sends the item id, otherwise the publisher user id; both send the
			// type, the Start offset and the page size Max.
			if(isVGOffers) 
			{
				params = config.getParameters() + "&VGStoreItemID=" + vGStoreItemID + "&Type=" + TJCOffersResponse.APPS + "&Start=" + appsStart + "&Max=" + TJCOffersResponse.APPS_MAX_RESULTS;
			}
			else 
			{
				params = config.getParameters() + "&PublisherUserID=" + config.getPublisherUserID() + "&Type=" + TJCOffersResponse.APPS + "&Start=" + appsStart + "&Max=" + TJCOffersResponse.APPS_MAX_RESULTS;
			}
            try 
            {
            	// A null stream and a thrown TJCException both end in a null result; only the
            	// exception is recorded for onPostExecute.
            	InputStream is = TJCWebServiceConnection.connect(ctx, config.getTapjoyWebServiceURL(), fetchOfferMethod, params);
				if(is != null) 
				{
                	// The apps fetch passes 1 to the parser and the offers fetch passes 0.
                	return OffersResponseHandler.parseOffers(is, 1);
				}
            } 
            catch (TJCException e) 
            {
                this.exception = e;
            }

        	return null;
		}
		
		@Override
	    protected void onPostExecute(ArrayList<TJCOffersResponse> result) 
	    {
	    	// A task kept over a rotation shows its result on the screen that took it over.
	    	if(ctx != null && ctx != TJCOffers.this)
	    	{
	    		FetchAppOffers current = ((TJCOffers) ctx).new FetchAppOffers();
	    		current.appsProgressBar = appsProgressBar;
	    		current.appOffersTable = appOffersTable;
	    		current.exception = exception;
	    		current.onPostExecute(result);
	    		return;
	    	}
	    	// The carried progress bar and table become the activity's current ones before they
	    	// are used.
	    	appsProgress = appsProgressBar;
	    	appsProgress.setVisibility(View.GONE);
	    	appsTable = appOffersTable;
	        
			// On failure, the no-data text is shown only if nothing was loaded before, and the
			// user is offered a retry of the same page.
			if(exception != null) 
			{
				if (appsArray.size() < 1) 
				{
					appNoDataText.setVisibility(View.VISIBLE);
				} 
				
				fetchAppOffersRetryDialog();
			} 
			else if(result != null) 
			{
				appsArray.addAll(result);
				if (appsArray.size() < 1) 
				{
					appNoDataText.setVisibility(View.VISIBLE);
				} 
				
				// Only the new page is added: rows start at appsStart, which equals the list's old
				// size when each earlier page was full.
				buildAppsTable(appsStart);
				
				// An empty page leaves the "more" button as it was; a non-empty one sets it from
				// the count the parser left in appMoreDataAvailable.
				if (result.size() > 0) 
				{
					manageMoreAppsButton(TJCOffersResponse.appMoreDataAvailable);
				}
	        }
		}
	}
	
	/**
	 * Same flow as the apps task, for the offers list, offersStart and the offers table.
	 */
	private class FetchOffers extends AsyncTask<Void, Void, ArrayList<TJCOffersResponse>>
    {  
       private TJCException exception;
       public ProgressBar offersProgressBar = null;
       public TableLayout offersTableLayout = null;
       public Context ctx = null;
        
        @Override
        protected void onPreExecute()
        {   
        	exception = null;
        	offersProgress.setVisibility(View.VISIBLE);
    		offerNoDataText.setVisibility(View.GONE);
   		}
        
        @Override
        protected ArrayList<TJCOffersResponse> doInBackground(Void... nothing) 
        {
        	String params = "";
            
        	// Request parameters match the apps request except for the offers Type and the offers
        	// page size.
        	if(isVGOffers) 
        	{
            	params = config.getParameters() + "&VGStoreItemID=" + vGStoreItemID + "&Type=" + TJCOffersResponse.OFFERS + "&Start=" + offersStart + "&Max=" + TJCOffersResponse.OFFERS_MAX_RESULTS;
        	}
        	else 
        	{
        		params = config.getParameters() + "&PublisherUserID=" + config.getPublisherUserID() + "&Type=" + TJCOffersResponse.OFFERS + "&Start=" + offersStart + "&Max=" + TJCOffersResponse.OFFERS_MAX_RESULTS;
        	}
            
            try
            {
            	InputStream is = TJCWebServiceConnection.connect(ctx, config.getTapjoyWebServiceURL(), fetchOfferMethod, params);
                if(is != null)
                {
                	return OffersResponseHandler.parseOffers(is, 0);           
                }
            }
            catch (TJCException e)
            { 
                exception = e;           
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(ArrayList<TJCOffersResponse> result)
        {   
        	// A task kept over a rotation shows its result on the screen that took it over.
        	if(ctx != null && ctx != TJCOffers.this)
        	{
        		FetchOffers current = ((TJCOffers) ctx).new FetchOffers();
        		current.offersProgressBar = offersProgressBar;
        		current.offersTableLayout = offersTableLayout;
        		current.exception = exception;
        		current.onPostExecute(result);
        		return;
        	}
        	offersProgress = offersProgressBar;
        	offersProgress.setVisibility(View.GONE);
        	offersTable = offersTableLayout;
            
        	// On failure with nothing loaded, shows the no-data text and offers a retry.
        	if(exception != null)
            { 
            	if (offersArray.size() < 1) 
            	{
            		offerNoDataText.setVisibility(View.VISIBLE);
            	}  
            	
            	fetchOffersRetryDialog();
            }
            else if(result != null)
            {
            	offersArray.addAll(result);
           	  	if (offersArray.size() < 1) 
           	  	{
           	  		offerNoDataText.setVisibility(View.VISIBLE);
            	} 
           	  	
            	// Rows are added from offersStart, and the "more" button is updated only when the
            	// page had entries.
            	buildOffersTable(offersStart);
            	
            	if (result.size() > 0) 
            	{
            		manageMoreOffersButton(TJCOffersResponse.offersMoreDataAvailable);	
            	}
            }
            
         }
    }
	
	/**
	 * Loads one app's icon in the background, then stores it on the app and shows it in that app's
	 * row.
	 */
	private class FetchAppIcon extends AsyncTask<Object, Void, String> 
	{
		private LinearLayout appRow;
		private TJCOffersResponse app;
		
		@Override
        protected String doInBackground(Object... appAndAppRow) 
		{
			app = (TJCOffersResponse)appAndAppRow[0];
			appRow = (LinearLayout)appAndAppRow[1];
			
			// The icon is requested by the app's advertiser id alone, without the common request
			// parameters.
			String params = "AppID=" + app.getAdvertiserAppID();
			
        	try 
        	{
        		InputStream is = TJCWebServiceConnection.connect(TJCOffers.this, config.getTapjoyWebServiceURL(), "/GetAppIcon?", params);
    			if(is != null)
				{
                	// The handler returns the icon as Base64 text; a failed request is printed and
                	// yields null.
                	return AppIconHandler.parseAppIcon(is);
				}
			} 
        	catch (TJCException e) 
        	{
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override		
        protected void onPostExecute(String result) 
        {
			// The pool is told first, so the next queued icon task can start even when this result
			// is empty.
			asyncTaskPool.removeAndExecuteNext(this);
			
        	if(result != null && !result.equals(""))
			{	
        		// Storing the text on the response means rows rebuilt from appsArray later, after
        		// a rotation, decode it inline instead of fetching again.
        		app.setImageData(result);
        	
				// Cleared first, so a skipped or failed decode leaves the row without an icon
				// rather than with an earlier row's.
				appIconDrawable = null;
				try
				{
					// Text of 307200 characters or more is not decoded; an OutOfMemoryError while
					// decoding is logged, and the row then gets no drawable.
					if (result.length() < 300*1024)
					{
						byte[] x = Base64.decodeBase64(result.getBytes());
						InputStream is = new BufferedInputStream(new ByteArrayInputStream(x));
						appIconDrawable = Drawable.createFromStream(is,"src");
					}
				}
				catch(OutOfMemoryError e)
				{
					Log.e("TJC_EXCEPTION", e.getMessage());
				}
			
				// The row passed at creation is updated even if it has since been scrolled away,
				// because the task holds it directly.
				ImageView imageView = (ImageView) appRow.findViewById(getResources().getIdentifier("AppIcon", "id", config.getClientPackage()));
				// appIconDrawable is static and shared by all icon tasks; it holds this fetch's icon
				// or nothing.
				imageView.setImageDrawable(appIconDrawable);
			}
        }
     }

	/**
	 * Moves the "more apps" button to the end of the table. The old button is found by tag and
	 * removed, and is re-added after the new rows only when moreData is positive.
	 */
	private void manageMoreAppsButton(int moreData) 
	{
		View moreAppsButtonView = appsTable.findViewWithTag("MoreAppsButton");
		if(moreAppsButtonView != null) 
		{
			appsTable.removeView(moreAppsButtonView);
			// The button found in the table is kept, so the same view object is reused.
			moreAppsButton = (Button) moreAppsButtonView;
		} 
		
		if(moreData > 0) 
		{
			// A count above one page shows the fixed text "Show 25 more..."; otherwise the exact
			// count is shown, for example 7 gives "Show 7 more...". A count of 0 adds no button.
			if(moreData > TJCOffersResponse.APPS_MAX_RESULTS) 
			{
				moreAppsButton.setText("Show 25 more...");
			} 
			else 
			{
				moreAppsButton.setText("Show " + moreData + " more...");
			}
			
			appsTable.addView(moreAppsButton);
		}
	}
    
/**
 * Shows the apps retry dialog on the UI thread, so it can be called from a task callback or from
 * onCreate after a rotation.
 */
private void fetchAppOffersRetryDialog() 
{
	runOnUiThread(new Runnable() 
	{
		@Override
		public void run() 
		{
            AlertDialog.Builder retryBuilder = new AlertDialog.Builder(TJCOffers.this);
            retryBuilder.setTitle("Can't load applications");
            retryBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) 
               {
            	   fetchAppOffersRetryDialogVisible = false;
                  	dialog.cancel();
               }
            });
            retryBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) 
               {
                  	// Retry starts a new task at the unchanged appsStart, so the same page is
                  	// requested again.
                  	fetchAppOffers = new FetchAppOffers();
            		fetchAppOffers.appOffersTable = appsTable;
            		fetchAppOffers.appsProgressBar = appsProgress;
            		fetchAppOffers.ctx = TJCOffers.this;
            		fetchAppOffers.execute();
            		
					fetchAppOffersRetryDialogVisible = false;
            	  	dialog.cancel();
               }
            });
            retryBuilder.setMessage("Service is unreachable.\nDo you want to try again?");
            // Set before showing, so a rotation while the dialog is up reopens it; both buttons
            // and the dismiss listener clear it.
            fetchAppOffersRetryDialogVisible = true;
            
            appsAlert = retryBuilder.create();
            appsAlert.setOnDismissListener(new DialogInterface.OnDismissListener() 
            {
            	@Override
				public void onDismiss(DialogInterface dialog) 
				{
					fetchAppOffersRetryDialogVisible = false;
				}
			});

            // A BadTokenException means the window is gone; the dialog is then not shown.
            try
            {
            	appsAlert.show();
            } 
            catch(WindowManager.BadTokenException e)
            {
            	
            }
		}
	});
}
    
    /**
     * Offers version of buildAppsTable: rows from start onward, each followed by a divider, then
     * the header and currency label.
     */
    private void buildOffersTable(int start) 
    {
 	   if (offersArray.size() < 1 && fetchOffers != null && fetchOffers.getStatus() != AsyncTask.Status.RUNNING) 
 	   {
 		   offerNoDataText.setVisibility(View.VISIBLE);
     	} 
 	   else 
 	   {
 		   if (offersArray.size() > 0) 
 		   {
 			   offerNoDataText.setVisibility(View.GONE);
 		   }
 		   
       	for(int i = start; i < offersArray.size(); i++)
       	{ 
       		offersTable.addView(buildOfferRow(offersArray.get(i), i));
       	
       		View line = new View(this);
       		line.setBackgroundResource(getResources().getIdentifier("gradientline", "drawable", config.getClientPackage())); 
       		offersTable.addView(line, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 1 ));
       	}
       
       	if(offersHeader.getText().equals(""))
       	{
       		offersHeader.setText(TJCOffersResponse.offersMessage);
       	}
       	// Offers and apps share currencyName and the same preference key, so whichever table is
       	// built last decides the saved currency.
       	if (offersArray != null && offersArray.size() > 0 && offersArray.get(0).getCurrency().equals("")) 
        {
        	offerCurrencyType.setText("Points");
        }
        else if (offersArray.size() > 0 && !currencyName.equals(offersArray.get(0).getCurrency())) 
        {	
        	currencyName = offersArray.get(0).getCurrency();
        	
        	SharedPreferences settings = TJCConfig.getTJCConfig().getContext().getSharedPreferences("TJCPrefsFile", Context.MODE_PRIVATE);
	     	SharedPreferences.Editor editor = settings.edit();
	     	editor.putString("currencyName", currencyName);
	     	editor.commit();
        	
        	offerCurrencyType.setText(currencyName);
        }
     }
 }
    
    /**
     * Builds one clickable offer row showing name, description and amount, with its array position
     * in the hidden Index text.
     */
    private LinearLayout buildOfferRow(TJCOffersResponse offer, int i)
    {	
    	LinearLayout offerRow = new LinearLayout(this);
    	offerRow = (LinearLayout)  LinearLayout.inflate(this, getResources().getIdentifier("tap_offers_row", "layout", config.getClientPackage()), null);
        
    	offerRow.setTag("OfferRow");
        offerRow.setOnClickListener(this);
    	offerRow.setBackgroundResource(getResources().getIdentifier("tablerowstates", "drawable", config.getClientPackage()));
    	
        TextView t = (TextView) offerRow.findViewById(getResources().getIdentifier("Index", "id", config.getClientPackage()));
        t.setText(""+i);
        
        t = (TextView) offerRow.findViewById(getResources().getIdentifier("OfferName", "id", config.getClientPackage()));
        t.setText(offer.getName());
        
        t = (TextView) offerRow.findViewById(getResources().getIdentifier("Description", "id", config.getClientPackage()));
        t.setText(offer.getDescription());
        
        t = (TextView) offerRow.findViewById(getResources().getIdentifier("Amount", "id", config.getClientPackage()));
        // A negative amount leaves the field empty; other values use the default locale's number
        // grouping.
        if(offer.getAmount() >= 0)
        {
        	NumberFormat nf = NumberFormat.getInstance();
            t.setText(nf.format(offer.getAmount()));   
        }
        
        return offerRow;
    }
    
    /**
     * Offers counterpart of manageMoreAppsButton, compared against OFFERS_MAX_RESULTS.
     */
    private void manageMoreOffersButton(int moreData) 
    {
		View moreOffersButtonView = offersTable.findViewWithTag("MoreOffersButton");
		if(moreOffersButtonView != null) 
		{
			offersTable.removeView(moreOffersButtonView);
			moreOffersButton = (Button) moreOffersButtonView;
		} 
		
		if(moreData > 0) 
		{
			if(moreData > TJCOffersResponse.OFFERS_MAX_RESULTS) 
			{
				moreOffersButton.setText("Show 25 more...");
			} 
			else 
			{
				moreOffersButton.setText("Show " + moreData + " more...");
			}
			
			offersTable.addView(moreOffersButton);
		}
	}
    
    /**
     * Offers counterpart of the apps retry dialog; Retry requests the same offersStart page again.
     */
    private void fetchOffersRetryDialog() 
    {
    	runOnUiThread(new Runnable() 
    	{
			@Override
			public void run() 
			{
            	AlertDialog.Builder retryBuilder = new AlertDialog.Builder(TJCOffers.this);
            	retryBuilder.setTitle("Can't load offers");
            	retryBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               		@Override
               		public void onClick(DialogInterface dialog, int id) 
               		{
               			fetchOffersRetryDialogVisible = false;
               			dialog.cancel();
               		}
            	});
            
            	retryBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
               		@Override
               		public void onClick(DialogInterface dialog, int id) 
               		{
               			fetchOffers = new FetchOffers();
           	    		fetchOffers.offersProgressBar = offersProgress;
           	    		fetchOffers.offersTableLayout = offersTable;
           	    		fetchOffers.ctx = TJCOffers.this;
           	    		fetchOffers.execute();
           	    		
           	    		fetchOffersRetryDialogVisible = false;
               			dialog.cancel();
               		}
             	});
            	retryBuilder.setMessage("Service is unreachable.\nDo you want to try again?");
            	// Recorded before showing so onRetainNonConfigurationInstance and onCreate can
            	// carry the dialog across a rotation.
            	fetchOffersRetryDialogVisible = true;
            		
            	offersAlert = retryBuilder.create();
            	offersAlert.setOnDismissListener(new DialogInterface.OnDismissListener() 
            	{
					@Override
					public void onDismiss(DialogInterface dialog) 
					{
						fetchOffersRetryDialogVisible = false;
					}
				});
            	
            	try
            	{
            		offersAlert.show();
            	}
            	catch(WindowManager.BadTokenException e)
            	{
            		
            	}
			}
    	});
    }
    
    /**
     * Fetches the whole status list in one request; there is no paging, so the table is always
     * built from position 0.
     */
    private class FetchStatus extends AsyncTask<Void, Void, ArrayList<TJCOffersStatusResponse>>
    {  
       private TJCException exception;
       public ProgressBar statusProgressBar = null;
       public TableLayout statusTableLayout = null;
       public Context ctx = null;
        
        @Override
        protected void onPreExecute()
        {   
        	exception = null;
        	statusProgress.setVisibility(View.VISIBLE);
        	statusNodataText.setVisibility(View.GONE);
       }
        
        @Override
        protected ArrayList<TJCOffersStatusResponse> doInBackground(Void... nothing) 
        {
        	String params = "";
        	
        	// Either store-item flag selects the item id; which status endpoint is called was
        	// already chosen in onCreate.
        	if(isVGOffers || isVGStatus) 
        	{
            	params = config.getParameters() + "&VGStoreItemID=" + vGStoreItemID;
        	}
        	else 
        	{
        		params = config.getParameters() + "&PublisherUserID=" + config.getPublisherUserID();
        	}
            
            try
            {
            	InputStream is = TJCWebServiceConnection.connect(ctx, config.getTapjoyWebServiceURL(), fetchStatusMethod, params);
                if(is != null)
                {
                	return OffersStatusHandler.parseOffersStatus(is);           
                }
            }
            catch (TJCException e)
            { 
                exception = e;           
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(ArrayList<TJCOffersStatusResponse> result)
        {   
        	// A task kept over a rotation shows its result on the screen that took it over.
        	if(ctx != null && ctx != TJCOffers.this)
        	{
        		FetchStatus current = ((TJCOffers) ctx).new FetchStatus();
        		current.statusProgressBar = statusProgressBar;
        		current.statusTableLayout = statusTableLayout;
        		current.exception = exception;
        		current.onPostExecute(result);
        		return;
        	}
        	statusProgress = statusProgressBar;
        	statusProgress.setVisibility(View.GONE);
        	statusTable = statusTableLayout; 
        	
        	// On failure, the no-data text appears only if the list is still empty, and a retry is
        	// offered.
        	if(exception != null)
            { 
            	if (statusArray.size() < 1) 
            	{
            		statusNodataText.setVisibility(View.VISIBLE);
            	}  
            	
            	fetchStatusRetryDialog();
            }
            else if(result != null)
            {
            	statusArray.addAll(result);
            	if (statusArray.size() < 1) 
            	{
            		statusNodataText.setVisibility(View.VISIBLE);
            	} 
            	
            	// Status rows are built only here and in onCreate's restore path, each time on a
            	// newly inflated, empty table.
            	buildStatusTable();
            }
            
        }
    }
	
	/**
	 * Adds a row and a divider for every status entry, or shows the no-data text when the list is
	 * empty and no status fetch is running.
	 */
	private void buildStatusTable() 
	{
	       	if (statusArray.size() < 1 && fetchStatus != null && fetchStatus.getStatus() != AsyncTask.Status.RUNNING) 
	       	{
	       		statusNodataText.setVisibility(View.VISIBLE);
	    	} 
	       	else 
	       	{
	     		if (statusArray.size() > 0) 
	     		{
	     			statusNodataText.setVisibility(View.GONE);
	     		}
	     		
		     	for(int i = 0; i < statusArray.size(); i++)
		     	{ 
		     		statusTable.addView(buildStatusRow(statusArray.get(i), i));
		     	
		     		View line = new View(this);
		     		line.setBackgroundResource(getResources().getIdentifier("gradientline", "drawable", config.getClientPackage())); 
		     		statusTable.addView(line, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 1 ));
		     	}
	       	}
    }
	
	/**
	 * Builds one status row: name, status text, the date part, and an action button only for
	 * entries that are not yet done.
	 */
	private LinearLayout buildStatusRow(TJCOffersStatusResponse status, int i)
    {
    	LinearLayout statusRow = new LinearLayout(this);
    	statusRow = (LinearLayout)  LinearLayout.inflate(this, getResources().getIdentifier("tap_offer_status_row", "layout", config.getClientPackage()), null);
        
        TextView t = (TextView) statusRow.findViewById(getResources().getIdentifier("Index", "id", config.getClientPackage()));
        t.setText(""+i);
        
        t = (TextView) statusRow.findViewById(getResources().getIdentifier("OfferName", "id", config.getClientPackage()));
        t.setText(status.getName());
        
        t = (TextView) statusRow.findViewById(getResources().getIdentifier("Status", "id", config.getClientPackage()));
        t.setText(status.getStatus());
        // "complete" and "installed", in any letter case, are shown in green.
        if(status.getStatus().equalsIgnoreCase("complete") || status.getStatus().equalsIgnoreCase("installed"))
        {
             t.setTextColor(Color.GREEN);
        } 
        
        String date = statusArray.get(i).getDateInitiated();
        if(date != "" && date != null)
        {  
            // Only the text before the first space of the initiated value is shown.
            String[] temp = date.split(" ");
            t = (TextView) statusRow.findViewById(getResources().getIdentifier("Date", "id", config.getClientPackage()));
            t.setText(temp[0]);
        }
        
        Button b = (Button) statusRow.findViewById(getResources().getIdentifier("Action", "id", config.getClientPackage()));
        b.setText("?");
        
        // Only "Incomplete" and "Not Installed", in any case, get a clickable "?" button; the
        // button is hidden for every other status.
        if(status.getStatus().equalsIgnoreCase("Incomplete") || status.getStatus().equalsIgnoreCase("Not Installed")) 
        {
        	// The tag routes the click through onClick to showStatusActionDialog.
        	b.setTag("StatusAction");
        	b.setOnClickListener(this);
		}
        else 
        {
        	b.setVisibility(View.GONE);
		}
        
        return statusRow;
    }
    
	/**
	 * Status counterpart of the apps retry dialog; Retry reloads the whole status list.
	 */
	private void fetchStatusRetryDialog() 
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
            	AlertDialog.Builder retryBuilder = new AlertDialog.Builder(TJCOffers.this);
            	retryBuilder.setTitle("Can't load status");
            	retryBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               		@Override
               		public void onClick(DialogInterface dialog, int id) 
               		{
               			fetchStatusRetryDialogVisible = false;
               			dialog.cancel();
               		}
            	});
            	
            	retryBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
               		@Override
               		public void onClick(DialogInterface dialog, int id) 
               		{
               			fetchStatus = new FetchStatus();
            	    	fetchStatus.statusProgressBar = statusProgress;
            	    	fetchStatus.statusTableLayout = statusTable;
            	    	fetchStatus.ctx = TJCOffers.this;
            	    	fetchStatus.execute();
            	    	
            	    	fetchStatusRetryDialogVisible = false;
               			dialog.cancel();
               		}
             	});
            		
            	retryBuilder.setMessage("Service is unreachable.\nDo you want to try again?");
            	// Recorded so the dialog survives a rotation; both buttons and the dismiss
            	// listener clear it.
            	fetchStatusRetryDialogVisible = true;
            	
            	statusAlert = retryBuilder.create();
            	statusAlert.setOnDismissListener(new DialogInterface.OnDismissListener() 
            	{
					@Override
					public void onDismiss(DialogInterface dialog) 
					{
						fetchStatusRetryDialogVisible = false;
					}
				});

            	try
            	{
            		statusAlert.show();
            	}
            	catch(WindowManager.BadTokenException e)
            	{
            		
            	}
			}
		});
	}
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's only entry, with its icon resolved by name in the client package.
        menu.add(0, MENU_STATUS, 0, "Status").setIcon(getResources().getIdentifier("status_icon", "drawable", config.getClientPackage()));
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
        // Hides the tabs and shows the status view; isCurrentViewStatus makes a rotation restore
        // this view and makes Back return to the tabs.
        case MENU_STATUS:
        	tabs.setVisibility(View.GONE);
        	statusView.setVisibility(View.VISIBLE);
        	isCurrentViewStatus = true;
            return true;
        }
        return false;
    }
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
        // Back first leaves the status view; only Back from the tabs closes the activity through
        // finishOffersActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	if(isCurrentViewStatus)
        	{
        		tabs.setVisibility(View.VISIBLE);
            	statusView.setVisibility(View.GONE);
            	isCurrentViewStatus = false;
        	}
        	else
        	{
            	finishOffersActivity();
        	}
        	
            return true; 
        } 
        
        return super.onKeyDown(keyCode, event); 
    } 

    private void finishOffersActivity()
    {
	   	// A running task is cancelled, with interruption allowed; if cancel returns false, the
	   	// reference is dropped.
	   	if(fetchAppOffers != null && fetchAppOffers.getStatus() == AsyncTask.Status.RUNNING) 
	       {
	      	if (!fetchAppOffers.cancel(true)) 
					fetchAppOffers = null;
	       }
	   	if(fetchOffers != null && fetchOffers.getStatus() == AsyncTask.Status.RUNNING) 
	       {
	      	if (!fetchOffers.cancel(true)) 
					fetchOffers = null;
	       }
	   	if(fetchStatus != null && fetchStatus.getStatus() == AsyncTask.Status.RUNNING) 
	       {
	      	if (!fetchStatus.cancel(true)) 
					fetchStatus = null;
	       }
	   	
	   	// Icon tasks are cancelled and forgotten, as in onDestroy.
	   	for(int i=0; i<fetchAppIcon.size(); i++) 
		{
			FetchAppIcon fetchIcon = fetchAppIcon.get(i);
			if(fetchAppIcon != null && fetchIcon.getStatus() == AsyncTask.Status.RUNNING) 
			{
				fetchIcon.cancel(true);
			}
		}
   	
	   	fetchAppIcon.clear();
	   	
	   	// Visits only the row children, at even positions, and recycles their icon bitmaps before
	   	// finishing.
	   	for(int i=0; i<appsTable.getChildCount() - 1; i = i+2)
        {
          LinearLayout v = (LinearLayout) appsTable.getChildAt(i);
          ImageView appIcon = (ImageView) v.findViewById(getResources().getIdentifier("AppIcon", "id", config.getClientPackage()));
          
          if(appIcon != null && appIcon.getDrawable() != null && ((BitmapDrawable) appIcon.getDrawable()).getBitmap() != null)
          {
              ((BitmapDrawable) appIcon.getDrawable()).getBitmap().recycle();
          }
        }
	   	
	   	finish();
    }
	
	private void showVGPromotionDialog() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("To get this item, download one of the applications listed here or complete one of the offers listed in the offers tab.")
	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	       });
		AlertDialog vGPromotionAlert = builder.create();
		
		try
		{
			vGPromotionAlert.show();
		}
		catch(WindowManager.BadTokenException e) 
		{	
		}
	}
	
	/**
	 * Handles results from the app and offer detail screens started by onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(data != null) 
		{
			Bundle bundle = data.getExtras();
			if(bundle != null) 
			{
				// In store-item offers mode, a detail screen reporting a completed offer closes
				// this screen too and passes OFFER_COMPLETED back with RESULT_OK; in other modes
				// the flag is ignored.
				if(bundle.getBoolean("OFFER_COMPLETED") && isVGOffers) 
				{
					Intent retData = new Intent();
					retData.putExtra("OFFER_COMPLETED", true);
					setResult(Activity.RESULT_OK, retData);
					finish();
				}
			}
		}
	}
}
