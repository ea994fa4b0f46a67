/*
 * Shows a detail screen for one offered app and lets the user act on it. onCreate fills the text
 * views, and an icon given as Base64 in the launching intent's extras, then starts FetchAppDetail
 * to download the screenshot, the company name and, when the extras had no icon, the icon from the
 * GetAppDetails web call. The action button runs SubmitAppClick, which reports the click to
 * SubmitAppStoreClick and on success opens actionURL in another activity; any failure opens the
 * retry dialog. Across a configuration change, the fetch task, both drawables and whether the
 * dialog was open pass to the new instance through onRetainNonConfigurationInstance. The drawables
 * and errorMessage are static, so every instance shares them.
 */
package com.tapjoy.offers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;
import com.tapjoy.common.utility.TJCXmlUtility;
import com.tapjoy.offers.handlers.OffersAppDetailHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class TJCAppDetail extends Activity {
	
	/**
	 * Decoded screenshot and icon, shared by all instances; onCreate resets them, FetchAppDetail
	 * fills them and flushTJCAppDetail recycles their bitmaps.
	 */
	private static Drawable screenShotDrawable = null;
	private static Drawable iconDrawable = null;

    private String appId = "";
    private String appIconSource = "";
    private String actionURL =  "";
    private String advertiserAppID = "";
    private String publisherUserRecordID = "";
    /**
     * isVGOffer comes from the extras; isOfferCompleted turns true once actionURL is launched, and
     * onRestart reads both.
     */
    private boolean isVGOffer = false;
    private boolean isOfferCompleted = false;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressTxt;
    /**
     * Either started in onCreate or taken over from the previous instance after a configuration
     * change; submitAppClick stays null until the first tap.
     */
    private FetchAppDetail fetchAppDetail = null;
    private SubmitAppClick submitAppClick;
    /**
     * Kept so onRetainNonConfigurationInstance can tell whether the dialog is on screen.
     */
    private AlertDialog retryAlert = null;
    
    //UI
    private ImageView screenShot;
    private ImageView appIcon;
    private TextView appCompany;
    
    /**
     * Written on SubmitAppClick's background thread and read by the retry dialog; back sets it to
     * "" and flushTJCAppDetail to null, and the dialog treats both as no message.
     */
    private static String errorMessage = ""; 
    private TJCConfig config;
    private ProgressBar pbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        
    	config = TJCConfig.getTJCConfig();
        
		// Set the content view
        setContentView(this.getResources().getIdentifier("offer_app_detail", "layout", config.getClientPackage()));
        
        // Clear images left by an earlier instance; on a configuration change they are restored
        // from the retained list further down.
        screenShotDrawable = null;
		iconDrawable = null;
		
    	//Show some elements before screenshot is downloaded. 
    	progressLayout = (LinearLayout)findViewById(getResources().getIdentifier("ProgressLayout", "id", config.getClientPackage()));
    	progressBar = (ProgressBar)findViewById(getResources().getIdentifier("ProgressBar01", "id", config.getClientPackage()));
        progressTxt = (TextView)findViewById(getResources().getIdentifier("ProgressTxt", "id", config.getClientPackage()));
        
        //Action Button Progress Bar 
        pbar = (ProgressBar)findViewById(getResources().getIdentifier("ProgressBar02", "id", config.getClientPackage()));
        
        Button action = (Button) findViewById(getResources().getIdentifier("ActionURL", "id", config.getClientPackage()));
        action.setOnClickListener(new View.OnClickListener() {
       		public void onClick(View v) {
       			// A new task is created and run only when none exists or the last one is not
       			// RUNNING, so extra taps during a submission are ignored; a new object is needed
       			// because an AsyncTask runs only once.
       			if (submitAppClick != null) {
               		if (submitAppClick != null && submitAppClick.getStatus() != AsyncTask.Status.RUNNING) {
               			submitAppClick = new SubmitAppClick(); 
               			submitAppClick.execute();
               		}       				
       			} else {
           			submitAppClick = new SubmitAppClick(); 
           			submitAppClick.execute();
       			} 

       		}
        });
        
        Button back = (Button) findViewById(getResources().getIdentifier("Back", "id", config.getClientPackage()));
        back.setOnClickListener(new View.OnClickListener() {
       		public void onClick(View v) {
       			finish();
       		}
        });

        //Extract Intent
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
        	//App Name
        	TextView appName = (TextView)findViewById(getResources().getIdentifier("AppName", "id", config.getClientPackage()));
        	appName.setText(extras.getString("APP_NAME"));
        	
        	//App Cost
        	TextView appCost = (TextView)findViewById(getResources().getIdentifier("AppCost", "id", config.getClientPackage()));
        	appCost.setText(extras.getString("APP_COST"));
            
            //Points
            TextView appPoints = (TextView)findViewById(getResources().getIdentifier("Points", "id", config.getClientPackage()));
            // getInt gives 0 when AMOUNT is missing, so 0 is shown; a negative amount leaves the
            // view's layout text. NumberFormat groups digits by locale, e.g. 12500 shows as
            // "12,500" in US English.
            int amount = extras.getInt("AMOUNT");
            if (amount >= 0) {
            	appPoints.setText(NumberFormat.getInstance().format(amount));	
            }

            //Points name Currency
            TextView appCurrency = (TextView)findViewById(getResources().getIdentifier("Currency", "id", config.getClientPackage()));
            appCurrency.setText(extras.getString("CURRENCY"));	

            //App instuction     
            TextView instruction =  (TextView)findViewById(getResources().getIdentifier("Instructions", "id", config.getClientPackage()));
            instruction.setText(extras.getString("APP_INSTRUCTION"));
            
            //App Description
            TextView description = (TextView)findViewById(getResources().getIdentifier("Description", "id", config.getClientPackage()));
            description.setText(extras.getString("APP_DESCRIPTION"));

            //App Icon
            appIcon = (ImageView) findViewById(getResources().getIdentifier("AppIcon", "id", config.getClientPackage()));
            appIconSource = extras.getString("IMAGE_DATA");
            
                // A non-empty icon string is decoded here and left in appIconSource, which later
                // stops FetchAppDetail from replacing it; null is turned into "" so that later
                // check matches.
                if ((appIconSource != null) && !appIconSource.equals("")) {
                	byte[] arr = Base64.decodeBase64(appIconSource.getBytes());
                	InputStream imageStream = new BufferedInputStream(new ByteArrayInputStream(arr));
                	appIcon.setImageDrawable(Drawable.createFromStream(imageStream, "src"));
                } else {
                	appIconSource = "";
                }
             
            //App Company
            appCompany = (TextView)findViewById(getResources().getIdentifier("AppCompany", "id", config.getClientPackage()));

            //App Screen Shot
            screenShot = (ImageView)findViewById(getResources().getIdentifier("ScreenShot", "id", config.getClientPackage()));
        	
            appId = extras.getString("APP_ID");
        	actionURL = extras.getString("ACTION_URL");
        	advertiserAppID = extras.getString("ADVERTISER_APP_ID");
        	publisherUserRecordID = extras.getString("PUBLISHER_USER_RECORD_ID");
        	isVGOffer = extras.getBoolean("IS_VG_OFFER");
        	
        	// Null means a fresh start, so a new fetch is bound to this instance's views;
        	// otherwise it is the list built in onRetainNonConfigurationInstance: index 0 the
        	// task, 1 the screenshot, 2 the icon, 3 whether the dialog was open.
        	Object data = getLastNonConfigurationInstance();
        	if (data == null){
        		fetchAppDetail = new FetchAppDetail();
        		fetchAppDetail.appDetailProgressBar = progressLayout;
        		fetchAppDetail.appImage = screenShot;
        		fetchAppDetail.appIconImage = appIcon;
        		fetchAppDetail.progress = progressBar;
        		fetchAppDetail.progressText = progressTxt;
        		fetchAppDetail.company = appCompany;
        		fetchAppDetail.execute();
        	}else{
        		ArrayList<Object> list = (ArrayList<Object>) data;
        		fetchAppDetail = (FetchAppDetail) list.get(0);
        		// A null entry leaves the static field as reset above, so the view gets a null
        		// background.
        		if ((Drawable) list.get(1) != null)
        			screenShotDrawable = (Drawable) list.get(1);
        		
        		screenShot.setBackgroundDrawable(screenShotDrawable);

        		if ((Drawable) list.get(2) != null)
        			iconDrawable = (Drawable) list.get(2);
        		
        		appIcon.setBackgroundDrawable(iconDrawable);

        		// A still-running task holds views of the destroyed instance; rebinding its public
        		// fields makes its onPostExecute draw into this instance's views.
        		if (fetchAppDetail != null && fetchAppDetail.getStatus() == AsyncTask.Status.RUNNING) {
        			progressLayout.setVisibility(View.VISIBLE);
        			fetchAppDetail.appDetailProgressBar = progressLayout;
        			fetchAppDetail.appImage = screenShot;
        			fetchAppDetail.appIconImage = appIcon;
        			fetchAppDetail.progress = progressBar;
        			fetchAppDetail.progressText = progressTxt;
        			fetchAppDetail.company = appCompany;
        		}else{
        			screenShot.setVisibility(View.VISIBLE);
        		}

        		// The dialog was dismissed when the old instance was torn down, so it is opened
        		// again here.
        		if ((Boolean) list.get(3)) {
        			showRetrtDialog();
        		}
        	}
        }
        
    }

	@Override
	public Object onRetainNonConfigurationInstance(){
		// The order must match the indexes onCreate reads back: task, screenshot, icon, then a
		// Boolean for the dialog.
		ArrayList<Object> list = new ArrayList<Object>();
		
		list.add(fetchAppDetail);
		list.add(screenShotDrawable);
		list.add(iconDrawable);
		if (retryAlert != null && retryAlert.isShowing()) {
			list.add(true);
			// Dismissed before the old window goes away; the flag stored above tells onCreate to
			// show it again.
			retryAlert.dismiss();
		} else {
			list.add(false);
		}
		return list;
	}
	
    @Override
    protected void onRestart() {
    	
    	// Runs when the user comes back from the activity opened for actionURL; for a VG offer it
    	// returns RESULT_OK with OFFER_COMPLETED true and closes, and resets the flag so a later
    	// restart does not repeat this.
    	if (isVGOffer && isOfferCompleted) {
    		Intent data = new Intent();
    		data.putExtra("OFFER_COMPLETED", isOfferCompleted);
    		setResult(RESULT_OK, data);
    		isOfferCompleted = false;
    		finish();
    	}
    	
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed: the message is cleared, a running submission is cancelled,
		// flushTJCAppDetail releases the images and the screen closes; other keys get default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			errorMessage = "";
			if (submitAppClick != null) {
           		if (submitAppClick.getStatus() == AsyncTask.Status.RUNNING) {
           			submitAppClick.cancel(true);
           		}
			}
			flushTJCAppDetail();
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Reports the click for the advertiser app, then either opens actionURL or brings up the retry
	 * dialog.
	 */
	private class SubmitAppClick extends AsyncTask<Void, Void, Boolean> {
		
        private TJCException exception;
       
        @Override
        protected void onPreExecute() {
            exception = null; //reset
            pbar.setVisibility(View.VISIBLE);
        }
 
		@Override
        protected Boolean doInBackground(Void... nothing) {
            try {
            	// Advertiser app id and publisher user record id are added to the config's query
            	// string exactly as they came in the extras.
            	String params = TJCConfig.getTJCConfig().getParameters() + "&AdvertiserAppID=" + advertiserAppID + 
            					"&PublisherUserRecordID=" + publisherUserRecordID; 
            	InputStream is = TJCWebServiceConnection.connect(TJCAppDetail.this, TJCConfig.getTJCConfig().getTapjoyWebServiceURL(), "/SubmitAppStoreClick?", params);
            	if (is != null) {
	            	
	            	//Get successful flag.
		    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    		//Refuse DTDs where the parser supports it, so no external entities get resolved
		    		try {
		    			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		    		} catch (ParserConfigurationException unsupported) {
		    		}
		    		factory.setExpandEntityReferences(false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					// A reply whose ErrorMessage value is null or empty counts as success; other
					// text is saved in errorMessage for the dialog and the task returns false.
					Document dom = builder.parse(is);
			    	
					//Error Message
		    		String str = TJCXmlUtility.getNodeTrimValue(dom.getElementsByTagName("ErrorMessage"));
		    		//error
		    		if ((str == null) || (str.equals(""))) {
		    			return true;
		    		} else {
		    			errorMessage = str;
		    			return false;
		    		} 
            	} else {
                	// No stream gives false with no exception, so the dialog shows whatever
                	// errorMessage already holds.
                	return false;
                }
            } catch (TJCException ce) {
            	// A TJCException is only stored; parser and I/O errors instead put their message
            	// in errorMessage, and all of these end at return false below.
            	exception = ce;
            } catch (ParserConfigurationException e) {
            	errorMessage = e.getMessage();
            	e.printStackTrace();
			} catch (SAXException e) {
				errorMessage = e.getMessage();
            	e.printStackTrace();
			} catch (IOException e) {				
				errorMessage = e.getMessage();
            	e.printStackTrace();
			}

            return false;
        }
 
        @Override
        protected void onPostExecute(Boolean result) {
        	pbar.setVisibility(View.INVISIBLE);
            
        	// Only a result of true with no stored exception leads to the launch; everything else
        	// opens the retry dialog.
        	if (exception == null && result) {
            	if (result) {
            		//Launch browser
            		isOfferCompleted = true;
            		
            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionURL));
            		try {
            			startActivity(intent);
            		} catch (ActivityNotFoundException e) {
            			Log.e("TJC", "No app opens " + actionURL);
            		}
            	} else {
            		try {
            			Toast.makeText(TJCAppDetail.this, "Can't complete offer: " + errorMessage, Toast.LENGTH_SHORT).show();
            		} catch (android.view.WindowManager.BadTokenException badToken) {
            			
            		}
            	}
            } else {
            	showRetrtDialog();
            }
            
        }
    }
	
	/**
	 * Posts to the UI thread, so it can be called from onCreate or a task's onPostExecute. Retry
	 * starts a fresh SubmitAppClick and Cancel only closes; the dialog is kept in retryAlert, and
	 * BadTokenException from a window that is gone is swallowed.
	 */
	public void showRetrtDialog() {
		TJCAppDetail.this.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(TJCAppDetail.this);
	        	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int id) {
	        			dialog.cancel();
	        		}
	        	});
	        	builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
	          		public void onClick(DialogInterface dialog, int id) {
	          			submitAppClick = new SubmitAppClick(); 
	          			submitAppClick.execute();
	        			dialog.cancel();
	          		}
	          	});
	        	// Null or empty errorMessage falls back to the generic text.
	        	if (errorMessage == null || errorMessage.equals(""))
	        		builder.setMessage("Service is unreachable.\nDo you want to try again?");
	        	else
	        		builder.setMessage(errorMessage + "\nDo you want to try again?");
	        	
	        	retryAlert = builder.create();

				try {
		        	retryAlert.show();
	            } catch (android.view.WindowManager.BadTokenException e) {
	            	//close bad token error
	            }
			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();  
    }
    
	/**
	 * Loads the screenshot, company and icon; its view fields are public so onCreate can point
	 * them at a new instance's views after a configuration change.
	 */
	private class FetchAppDetail extends AsyncTask<Void, Void, TJCOfferDetailResponse> {
		
        TJCException exception;
        private RelativeLayout appRow; 
        private TJCOffersResponse app;
        public LinearLayout appDetailProgressBar;
        public ImageView appImage;
        public ImageView appIconImage;
        public ProgressBar progress;
        public TextView progressText;
        public TextView company;
        
        @Override
        protected void onPreExecute() {
            appDetailProgressBar.setVisibility(View.VISIBLE); 
            exception = null; //reset
        }
 
		@Override
        protected TJCOfferDetailResponse doInBackground(Void... nothing) {
            
            // The request carries appId and a 25000 ms timeout, which is passed on to connect.
            String params = config.getParameters() + "&AdvertiserAppID=" + appId;
            int timeout = 25000;
            try {
            	InputStream is = TJCWebServiceConnection.connect(TJCAppDetail.this, config.getTapjoyWebServiceURL(), "/GetAppDetails?", params, timeout);
            	if (is != null) {
            		return OffersAppDetailHandler.parseOfferDetail(is);
            	} else {
            		return null;
            	}
        	} catch (TJCException ce) {
            	// The exception is kept for onPostExecute; a missing stream or an exception both
            	// end with a null result.
            	exception = ce;
            }
        	
        	return null;
         }
 
        @Override
        protected void onPostExecute(TJCOfferDetailResponse result) {
            // On a service error, or an answer with no details, the spinner hides and the text
            // explains.
            if (exception != null || result == null) {
            	// The task's own view references are copied into the activity fields before use,
            	// so the views drawn into are the ones last bound by onCreate.
            	progressBar = progress;
            	progressTxt = progressText;
            	progressBar.setVisibility(View.GONE);
            	progressTxt.setText("Can't load screenshot: service is unreachable");
            } else {
            	 if (result != null) {
            		 progressLayout = appDetailProgressBar;
            		 progressLayout.setVisibility(View.GONE);
            		 
            		 screenShot = appImage;
            		 appIcon = appIconImage;
            		 appCompany = company;

                	byte[] arr;
                	try {
                		Log.i("TJC", result.getName() + ": " + result.getScreenShot().length()/1024);
	                	// The limit 307200 is 300 * 1024 characters of Base64 text, checked before
	                	// decoding; larger images are left out. The log shows length/1024, e.g.
	                	// 204800 characters logs 200.
	                	if (result.getScreenShot().length() < 307200) { //image < 300KB
	                    	arr = Base64.decodeBase64(result.getScreenShot().getBytes());
	                    	screenShotDrawable = Drawable.createFromStream(new BufferedInputStream(new ByteArrayInputStream(arr)), "src");
	                    	screenShot.setImageDrawable(screenShotDrawable);
	                	}
                	}	catch (OutOfMemoryError e) {
	                	if (screenShotDrawable != null) {
	                		screenShotDrawable.setCallback(null);
	                		if (((BitmapDrawable) screenShotDrawable).getBitmap() != null)
	                			((BitmapDrawable) screenShotDrawable).getBitmap().recycle();
	                	}
                    	
                    	Log.e("TJC_EXCEPTION", e.getMessage());
                    }
	               	
	               	//Application Compnay 
	                appCompany.setText(result.getCompany());
	                // The server icon is used only when the extras gave none, which onCreate marks
	                // by leaving appIconSource as "".
	                if ((appIconSource != null) && (appIconSource.equals(""))) {
		                try {
		                	if (result.getIcon().length() < 307200) {
		                    	arr = Base64.decodeBase64(result.getIcon().getBytes());
		                    	iconDrawable = Drawable.createFromStream(new BufferedInputStream(new ByteArrayInputStream(arr)), "src");
		                    	appIcon.setImageDrawable(iconDrawable);
		                	}
	                	} catch (OutOfMemoryError e) {
		                	if (iconDrawable != null) {
		                		iconDrawable.setCallback(null);
		                		if (((BitmapDrawable) iconDrawable).getBitmap() != null)
		                			((BitmapDrawable) iconDrawable).getBitmap().recycle();
		                	}
	                    	
	                    	Log.e("TJC_EXCEPTION", e.getMessage());
	                    }
	                }
		                            
                }
            }
            // Asks the runtime to collect garbage after the large decodes, whatever the outcome.
            System.gc();           
        }
    }
    
    /**
     * Cancels the fetch only while RUNNING, detaches and recycles both bitmaps, and sets
     * errorMessage to null; a drawable is nulled only when it had a bitmap to recycle.
     */
    private void flushTJCAppDetail() {
		Log.i("TJC", "Application detail scren flush is called");

		if (fetchAppDetail != null) {
			if (fetchAppDetail.getStatus() == AsyncTask.Status.RUNNING) {
				fetchAppDetail.cancel(true);
				fetchAppDetail = null;
			}
		}

		if (screenShotDrawable != null) {
			screenShotDrawable.setCallback(null);

			if (((BitmapDrawable) screenShotDrawable).getBitmap() != null) {
				((BitmapDrawable) screenShotDrawable).getBitmap().recycle();
				screenShotDrawable = null;
			}
		}

		if (iconDrawable != null) {
			iconDrawable.setCallback(null);

			if (((BitmapDrawable) iconDrawable).getBitmap() != null) {
				((BitmapDrawable) iconDrawable).getBitmap().recycle();
				iconDrawable = null;
			}
		}

		errorMessage = null;

		System.gc();

	}
    
    /**
     * Logs available memory, the low-memory flag and the threshold from ActivityManager, each
     * prefixed with msg.
     */
    private void memoryLog(String msg){
    	ActivityManager actvityManager = (ActivityManager)getSystemService( ACTIVITY_SERVICE );
		 ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
		 actvityManager.getMemoryInfo( mInfo );
		 
		 Log.i("TJC",msg+" minfo.availMem "+mInfo.availMem);
		 Log.i("TJC",msg+" minfo.lowMemory "+mInfo.lowMemory);
		 Log.i("TJC",msg+" minfo.threshold "+mInfo.threshold);
		
    }
}
