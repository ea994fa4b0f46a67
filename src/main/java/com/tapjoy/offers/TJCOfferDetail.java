/*
 * Shows one offer's details from the launching Intent's extras and lets the user either submit the
 * offer or email it. Pressing the complete button runs SubmitOffer in the background. It posts the
 * cached offer and user record IDs to the web service and parses the XML reply. On success it
 * opens the action URL and sets isOfferCompleted, so that onRestart can hand an OFFER_COMPLETED
 * result back for virtual-goods offers. A TJCException from the request shows a retry dialog,
 * which survives a configuration change through onRetainNonConfigurationInstance and onCreate;
 * other failures show a toast.
 */
package com.tapjoy.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;
import com.tapjoy.common.utility.TJCXmlUtility;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TJCOfferDetail extends Activity implements View.OnClickListener 
{
	private TJCConfig config;
    private String actionURL = "";
    private String emailURL = "";
    private String offerNameTxt = "";
    private String instructionTxt = "";
    private String timeDelayTxt = "";
    /**
     * Sent with the submit request together with publisherUserRecordID; both come from the
     * launching extras.
     */
    private String cachedOfferID = "";
    private String publisherUserRecordID = "";
    private static String errorMessage = "";
    private SubmitOffer submitOffer = null;
    private ProgressBar pbar;
    /**
     * Set from the IS_VG_OFFER extra; only such offers return a result and close themselves in
     * onRestart.
     */
    private boolean isVGOffer = false;
    /**
     * Becomes true after a successful submit opens the action URL; onRestart reads it and clears
     * it.
     */
    private boolean isOfferCompleted = false;
    /**
     * Kept so onRetainNonConfigurationInstance can tell whether the retry dialog is on screen.
     */
    private AlertDialog retryAlert = null;
       
    
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        config = TJCConfig.getTJCConfig();
        // The layout and view ids are looked up by name in the client package given by the config,
        // not through compiled resource constants.
        setContentView(getResources().getIdentifier("offer_detail", "layout", config.getClientPackage()));
        
        Button offerComplete = (Button) findViewById(getResources().getIdentifier("CompleteOffer", "id", config.getClientPackage()));
        offerComplete.setOnClickListener(this);
        
        Button email = (Button) findViewById(getResources().getIdentifier("Email", "id", config.getClientPackage()));
        email.setOnClickListener(this);

        pbar = (ProgressBar) findViewById(getResources().getIdentifier("ProgressBar01", "id", config.getClientPackage()));
           
        
        // Without extras, every field filled here stays at its empty default and the retry dialog
        // is not restored.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
        	int amountvalue = extras.getInt("AMOUNT");
        	String amountTxt = "";
        	// A negative amount leaves the amount text empty; for example, 1500 is shown as
        	// "1,500" under a US locale.
        	if (amountvalue >= 0)
			{
        		// Format the amount for the current locale
				NumberFormat formatter = NumberFormat.getInstance();
				amountTxt = formatter.format(amountvalue);
			}
        	TextView amount = (TextView) findViewById(getResources().getIdentifier("Amount", "id", config.getClientPackage()));
            amount.setText(amountTxt);
            
            String currenctTxt = extras.getString("CURRENCY");
            TextView currency = (TextView) findViewById(getResources().getIdentifier("Currency", "id", config.getClientPackage()));
            currency.setText(currenctTxt);
            
            offerNameTxt = extras.getString("OFFER_NAME");
            TextView offerName = (TextView) findViewById(getResources().getIdentifier("OfferName", "id", config.getClientPackage()));
            offerName.setText(offerNameTxt);
            
            
            TextView description = (TextView) findViewById(getResources().getIdentifier("Description", "id", config.getClientPackage()));
            description.setText(extras.getString("DESCRIPTION"));

            instructionTxt = extras.getString("INSTRUCTION");
            TextView instruction = (TextView) findViewById(getResources().getIdentifier("Instructions", "id", config.getClientPackage()));
            instruction.setText(instructionTxt);
            
            // For amount 50, currency "Coins" and delay "in 2 hours", this gives "Earn your 50
            // Coins in 2 hours".
            timeDelayTxt = "Earn your " + amountTxt + " " + currenctTxt + " " +  extras.getString("TIME_DELAY");
            TextView timeDelay = (TextView) findViewById(getResources().getIdentifier("TimeDelay", "id", config.getClientPackage()));
            timeDelay.setText(timeDelayTxt);
            
            actionURL = extras.getString("ACTION_URL");
            emailURL = extras.getString("EMAIL_URL");
            cachedOfferID = extras.getString("CACHED_OFFER_ID");
            publisherUserRecordID = extras.getString("PUBLISHER_USER_RECORD_ID");
            isVGOffer = extras.getBoolean("IS_VG_OFFER");
            // Holds the Boolean returned by onRetainNonConfigurationInstance before a
            // configuration change, or null on a fresh start; true means the retry dialog was
            // showing and must be shown again.
            Object activity = getLastNonConfigurationInstance();
            
            if (activity != null)
            {
            	boolean retryFlag = (Boolean) activity;
            	
            	if (retryFlag)
            		showRetryDialog();
            }
        }
        
        Button back = (Button) findViewById(getResources().getIdentifier("Back", "id", config.getClientPackage()));
        back.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{   
				finish();
			}
		});
    }
    
    protected void onRestart(){

        // Runs when the user comes back after the action URL was opened; the flag is cleared
        // before finish so the result is set once.
        if(isVGOffer == true && isOfferCompleted == true){
            Intent intent = new Intent();
            intent.putExtra("OFFER_COMPLETED", isOfferCompleted);
            setResult(Activity.RESULT_OK, intent);
            isOfferCompleted = false;
            finish();
        }

        super.onRestart();

    }
    
    public void onClick(View v) 
	{
    	// Both ids are resolved by name, the same way as in onCreate, so they can be compared with
    	// the clicked view's id.
    	int completeOffer = Integer.valueOf(getResources().getIdentifier("CompleteOffer","id",config.getClientPackage()));
    	int eMail = Integer.valueOf(getResources().getIdentifier("Email", "id", config.getClientPackage()));
    	
	if (v.getId() == completeOffer)
    	  {
		// Make sure the background requests are only executed serially
		if (submitOffer != null) 
		{
			// While a submit task is running, further clicks are ignored; a task in any other
			// state is replaced by a new one, because an AsyncTask can be executed only once.
			if(submitOffer != null && submitOffer.getStatus() != AsyncTask.Status.RUNNING){
    				submitOffer = new SubmitOffer();
						submitOffer.execute();
			}					
					
			} else {
				submitOffer = new SubmitOffer();
				submitOffer.execute();
			}
    	  }
	
	else if (v.getId() == eMail)
		{
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,offerNameTxt);
		// The body joins the delay line, offer name, action URL and instructions, one per line,
		// and the chooser lets the user pick the mail app.
		String emailBody = timeDelayTxt + "\n" + offerNameTxt + "\n" + actionURL + "\n" + instructionTxt + "\n" + timeDelayTxt + "\n\n\n" + "Sent from my Android";
		sendIntent.putExtra(Intent.EXTRA_TEXT,emailBody );
		sendIntent.setType("message/rfc822");
		startActivity(Intent.createChooser(sendIntent, "Send Email"));
		}
	}
    
    /**
     * Posts the offer click and reports through its Boolean result whether the service accepted
     * it; onPreExecute and onPostExecute run on the UI thread and show and hide the progress bar.
     */
    private class SubmitOffer extends AsyncTask<Void, Void, Boolean> {
    private TJCException exception;
    /**
     * Read by the failure toast; it stays empty when the connection returns no stream.
     */
    private String errorMessage = "";
    	
		@Override
	    protected void onPreExecute() {
			exception = null;
			pbar.setVisibility(View.VISIBLE);
	    }
    
		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
		    	// Appends the offer and user record IDs to the common request parameters from the
		    	// config.
		    	String params = TJCConfig.getTJCConfig().getParameters() + "&CachedOfferID=" + cachedOfferID + "&PublisherUserRecordID=" + publisherUserRecordID;
		        InputStream xmlDataInput = TJCWebServiceConnection.connect(TJCOfferDetail.this, 
																		   TJCConfig.getTJCConfig().getTapjoyWebServiceURL(), 
																		   "/SubmitOfferClick?", 
																		   params);
		        
				if (xmlDataInput != null) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Refuse DOCTYPE declarations so external entities are never resolved
					try {
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						// Fallback when the parser does not support that feature: entity
						// references are left unexpanded.
						factory.setExpandEntityReferences(false);
					}
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(xmlDataInput);
					
					// A non-empty ErrorMessage element marks a rejected submit; any other parsed
					// reply counts as success.
					NodeList errorMessageNode = doc.getElementsByTagName("ErrorMessage");
					String errorTxt = TJCXmlUtility.getNodeTrimValue(errorMessageNode);
					
					// Error returned from web service
					if (errorTxt != null && !errorTxt.equals("")) {
						errorMessage = errorTxt;
						return false;
					}
					
					return true;
				}
			} catch (TJCException e) {
				// Only this exception leads to the retry dialog; parser and I/O errors fall
				// through to the toast with their message.
				exception = e;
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
			
			// Reached on a null stream or after any caught exception.
			return false;
		}
    
		@Override
	    protected void onPostExecute(Boolean result) 
		{
	        pbar.setVisibility(View.GONE);
	        // The exception is checked first because result is also false in that case.
	        if (exception != null) {
	        	showRetryDialog();
		    }
	        else if(result) 
	        {
	        	isOfferCompleted = true;
	        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionURL));
	        	startActivity(intent);
	        } 
	        else
	        {
	        	try {
	        		// BadTokenException is caught so that a toast raised after the window is gone
	        		// does not crash the activity.
	        		Toast.makeText(TJCOfferDetail.this, "Can't complete offer: " + errorMessage, Toast.LENGTH_SHORT).show();
	        	} catch (WindowManager.BadTokenException e) {
	        		
	        	}
	        }
	    }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean keyDownResult;
		
		// Back cancels a running submit with interruption, so onCancelled runs instead of
		// onPostExecute, and then closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (submitOffer != null)
			{
				if (submitOffer.getStatus() == AsyncTask.Status.RUNNING)
				{
					submitOffer.cancel(true);
				}
			}
			finish();
			keyDownResult = true;
		}
		else
		{
			keyDownResult = super.onKeyDown(keyCode, event); 
		}
		
		return keyDownResult;
	}
	
	public void showRetryDialog()
	{
		// Posting through runOnUiThread lets this be called from any thread, while the dialog
		// itself is built on the UI thread.
		runOnUiThread(new Runnable() {
			
			public void run() 
			{
		        AlertDialog.Builder builder = new AlertDialog.Builder(TJCOfferDetail.this);
		        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog, int id) 
		            {
			            dialog.cancel();
		            }
		        });
		        
		        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
		        {				
					public void onClick(DialogInterface dialog, int id)
					{
						// Retry always starts a fresh task, since the failed one cannot be
						// executed again.
						submitOffer = new SubmitOffer();
						submitOffer.execute();
                        dialog.cancel();
					}
				});
		        
		        builder.setMessage("Service is unreachable.\nDo you want to try again?");
		        
		        retryAlert = builder.create();
		        try {
		        	// If the activity window is no longer valid, show throws BadTokenException and
		        	// the dialog is dropped.
		        	retryAlert.show();
		        } catch (WindowManager.BadTokenException e) {
		        	
		        }
			}
		});
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Dismisses the visible retry dialog so it does not outlive this instance, and returns
		// true so onCreate of the new instance shows it again.
		if (retryAlert != null && retryAlert.isShowing())
		{
			retryAlert.dismiss();
			return true;
		}
		
		return false;
	}
}
