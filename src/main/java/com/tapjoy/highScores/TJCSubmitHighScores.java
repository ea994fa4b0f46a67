/*
 * Collects a player name and submits the scores passed in through intent extras to a web service,
 * then opens a confirmation screen or offers a retry. onCreate looks up the layout and views by
 * name in the client package, restores the last saved name and copies the scores into a local
 * items object. The OK button checks the name, saves it and starts the background task. The task
 * builds the POST string from config, filter and item parameters and checks the XML reply for
 * error elements. It shares the static errorMsg with the retry dialog, and the dialog's visible
 * flag is carried across configuration changes.
 */
package com.tapjoy.highScores;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tapjoy.TapjoyAds;
import com.tapjoy.TapjoyHighScores;
import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;
import com.tapjoy.common.utility.TJCXmlUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class TJCSubmitHighScores extends Activity {
	
	/**
	 * The tapjoy configuration class provides functionality to read parameters and 
	 * other configuration information.
	 */
	private TJCConfig config;
	
	/**
	 * The filter is a shared singleton that supplies filter parameters for the POST, while hsItems
	 * holds only this screen's scores.
	 */
	private TJCHighScoresFilter hsFilter;
	private TJCHighScoresItems hsItems;
	
	private EditText editText;
	private Button okbtn;
	private Button cancelbtn;
	private String playerName;
	private String actionURL = "";
	private ProgressBar progressBar;
	private Dialog submitHighScoreDialog;
	private SubmitHighScores submitHighScore;
	/**
	 * Static and shared between the task and the retry dialog; an empty value makes the dialog
	 * show a generic unreachable message.
	 */
	private static String errorMsg = "";
	
	TapjoyAds tapjoyAds = TapjoyAds.getTapjoyAdsInstance();
	
	/**
	 * True while the retry dialog is up; it is handed to the next instance on a configuration
	 * change so that instance can show the dialog again.
	 */
	private boolean retryDialogOnExceptionVisible = false;
	private AlertDialog retryAlert = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Window features must be requested before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setTitle("Submit High Score");
		
		// Obtain the reference to the TJCConfig instance
		config = TJCConfig.getTJCConfig();
		
		// The layout is looked up by name in the client package
		setContentView(getResources().getIdentifier("submithighscores", "layout", config.getClientPackage()));
		
		// Get singleton instance of hsFilter
		hsFilter = TJCHighScoresFilter.getSharedInstance();
		// Instantiate hsItems
		hsItems = new TJCHighScoresItems();
		// Player name input field
		editText = (EditText)findViewById(getResources().getIdentifier("EditText01", "id", config.getClientPackage()));;
		// read preferences.  retrieve player name from preferences
		SharedPreferences settings = getSharedPreferences("TJCPrefsFile", MODE_PRIVATE);
		// Defaults to an empty field when no name has been saved yet.
		String player = settings.getString("playerName","");
		editText.setText(player);
		
		progressBar = (ProgressBar)findViewById(getResources().getIdentifier("ProgressBar01", "id", config.getClientPackage()));
		okbtn = (Button)findViewById(getResources().getIdentifier("Okbtn", "id", config.getClientPackage()));
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {			
			// Only the first highScoreItemSize scores are copied, each read from the extra named
			// by ScoreNames[i]. A missing extra stores a null score, which is sent as 0.
			for(int i=0 ; i < TJCHighScoresItems.highScoreItemSize; i++) {
				Log.i("in 2nd loop", "in 2nd loop");
				hsItems.setScore(i, extras.getString(TJCHighScoresItems.ScoreNames[i]));
			}
		}
		// Listener to OK button
		okbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				playerName = editText.getText().toString();
				playerName = playerName.trim();
				playerName = playerName.replace("\n","");
				// The length is checked after trimming and removing line feeds, so "  abc\ndef  "
				// becomes "abcdef" (6) and passes, while a 15-character name is rejected.
				if(playerName.length() >= 15) {
					try {
						// If the toast cannot be shown, the failure is ignored and the name is
						// simply not submitted.
						Toast.makeText(TJCSubmitHighScores.this, "Player name should be less than 15 characters ", Toast.LENGTH_SHORT).show();
					} catch (WindowManager.BadTokenException e) {						
					}
				}else {
					// save highScorePlayerName in preferences
					SharedPreferences settings = getSharedPreferences("TJCPrefsFile", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("playerName", playerName);
					// commit writes synchronously, so the name is stored before the submission
					// starts.
					editor.commit();
					// The condition reduces to "no task or not running", so taps during a running
					// submission are ignored.
					if (submitHighScore == null || (submitHighScore != null  && submitHighScore.getStatus() != AsyncTask.Status.RUNNING)) {
						submitHighScore = new SubmitHighScores();
						// The task reads ctx for the connection and pBar in onPostExecute, so both
						// must be set before execute.
						submitHighScore.ctx = TJCSubmitHighScores.this;
						submitHighScore.pBar = progressBar;
						submitHighScore.execute();
					}
				} 
			}
		});
		// Listener to Cancel button
		cancelbtn = (Button)findViewById(getResources().getIdentifier("Cancelbtn", "id", config.getClientPackage()));
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// When cancel succeeds the screen stays open; only when cancel(true) reports false
				// is the task reference dropped and the screen closed.
				if (submitHighScore != null && submitHighScore.getStatus() == AsyncTask.Status.RUNNING) {
					progressBar.setVisibility(ProgressBar.INVISIBLE);
					Boolean result = submitHighScore.cancel(true);
					if (!result) {
						submitHighScore = null;
						TJCSubmitHighScores.this.finish();
					}
				} else {
					TJCSubmitHighScores.this.finish();
				}
			}
		});
		
		// Re-create state
		Object retained = this.getLastNonConfigurationInstance();
		if (retained != null) {
			retryDialogOnExceptionVisible = ((Boolean)retained).booleanValue();
			if (retryDialogOnExceptionVisible) {
				this.retryDialogOnException();
			}
		}
		
		return ;
	}
	
	/**
	 * Splits on the space character only and joins the pieces, so "a b  c" gives "abc" while tabs
	 * and line feeds are kept.
	 */
	public String removeSpaces(String str) {		
		StringTokenizer st = new StringTokenizer(str, " ", false);
		String t = "";
		while (st.hasMoreElements()) t += st.nextElement();
		return t;

	}

	/**
	 * Runs the submission off the UI thread and yields true only when the reply parses with
	 * neither error element filled.
	 */
	private class SubmitHighScores extends AsyncTask<Void, Void, Boolean> {
		private TJCException exception = null;
		public ProgressBar pBar;
		public Context ctx; 
		@Override
		protected void onPreExecute() {
			// Cleared on the UI thread before each attempt so an earlier attempt's message does
			// not reach the next dialog.
			errorMsg = "";
			progressBar.setVisibility(ProgressBar.VISIBLE);
			exception = null;
		}
		@Override
		protected Boolean doInBackground(Void... nothing) {
			InputStream is = null;
			try {
				errorMsg="";
				// Create the POST String used to post to the
				// SubmitHighScore service. The typed name is encoded, so characters such as "&"
				// stay part of it.
				String connectPostStr = config.getParameters() +
				"&"+ hsFilter.getSubmitHighScoreParameters() + hsItems.getParameters() + "&PlayerName=" +
				Uri.encode(playerName) + "&Screenshot=" + "&ScoreVerification="
				+ "&ChallengeID=";
				
				is = TJCWebServiceConnection.connect(ctx, config.getTapjoyWebServiceURL(), "/SubmitHighScore?", connectPostStr);
				
				// A null stream skips parsing and reaches the final return false with errorMsg
				// empty, which shows "Service is unreachable".
				if (is != null) {
					// Create a DOM Document and parse the XML returned
					// from the web service call
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					
					// Use the DocumentBuilder to get a parser here
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(is);
					
					// Check to see if error message was returned
					String errorString = TJCXmlUtility.getNodeTrimValue(doc.getElementsByTagName("ErrorMessage"));
					
					// Check to see if a submit failure message was returned
					String submitHighScoreErrorString = TJCXmlUtility.getNodeTrimValue(doc.getElementsByTagName("SubmitHighScoreFailMessage"));
				
					// ErrorMessage is checked first, so when both elements carry text its message
					// is the one shown.
					if (errorString != null && !errorString.equals("")) {
						errorMsg = errorString;
						return false;
					}else if (submitHighScoreErrorString != null && !submitHighScoreErrorString.equals("")) {
						errorMsg = submitHighScoreErrorString;
						return false;
					}else {
						return true;    
				    }	
				}
			} catch (TJCException e) {
				// A TJCException leaves errorMsg empty, so the retry dialog shows the generic
				// unreachable text.
				exception = e;
			} catch (ParserConfigurationException e) {
				errorMsg = e.getMessage();
				e.printStackTrace();
			} catch (SAXException e) {
				errorMsg = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorMsg = e.getMessage();
				e.printStackTrace();
			} finally {
				// The answer's stream is closed whatever the outcome.
				if (is != null)
					try { is.close(); } catch (IOException e) {}
			}
			return false;
		}		
		@Override
		protected void onPostExecute(Boolean result) {
			// Uses the bar handed to this task when it was started.
			progressBar = pBar;
			progressBar.setVisibility(ProgressBar.INVISIBLE);	
			// A cancelled task does not reach onPostExecute under AsyncTask rules, so a cancel
			// never opens the retry dialog.
			if(exception == null && result){
				if (result == true){
					// Finishing before starting the confirmation removes this entry screen from
					// the back stack.
					TJCSubmitHighScores.this.finish();
					TapjoyHighScores.getTapjoyHighScoresInstance().addListener(TapjoyHighScores.getTapjoyHighScoresInstance().getHighscoreinterface()); 
					Intent highScoreSubmited =  new  Intent (TJCSubmitHighScores.this, TJCHighScoreSubmited.class);
					startActivity(highScoreSubmited);
				}
				
			}else {
				// try again
				retryDialogOnException();
			}			
		}
	}
	// Try again
	private void retryDialogOnException() {
		// Posts the dialog construction to the UI thread, so it can be called from onCreate or
		// from onPostExecute.
		runOnUiThread(new Runnable() {  
			public void run() { 
				AlertDialog.Builder builder = new AlertDialog.Builder(TJCSubmitHighScores.this);
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								retryDialogOnExceptionVisible = false; 
								dialog.cancel();
							}
						});

				builder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								// An AsyncTask can execute only once, so Retry creates a fresh
								// task with the same ctx and progress bar.
								submitHighScore = new SubmitHighScores();
								submitHighScore.ctx = TJCSubmitHighScores.this;
								submitHighScore.pBar = progressBar;
								submitHighScore.execute();
								retryDialogOnExceptionVisible = false;
								dialog.cancel();
							}
						});				
				if(errorMsg.equals("")) {
					builder.setMessage("Service is unreachable.\nDo you want to try again?");
				}else{
					builder.setMessage(errorMsg + "\nDo you want to try again?");
				}
				// Set before show so that a configuration change while the dialog is open restores
				// it.
				retryDialogOnExceptionVisible = true;
				retryAlert = builder.create(); 

				// Clears the flag on every dismissal path, including the back key, not only on the
				// two buttons.
				retryAlert.setOnDismissListener( new DialogInterface.OnDismissListener(){
					public void onDismiss(DialogInterface dialog) {
						retryDialogOnExceptionVisible = false;
					}
				});				
				try {
					retryAlert.show();
				} catch (WindowManager.BadTokenException e) {					
				}
			}
		});
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
		if (retryAlert != null) {
			retryDialogOnExceptionVisible = retryAlert.isShowing();
		} else {
			retryDialogOnExceptionVisible = false;
		}
		return retryDialogOnExceptionVisible;
	}
}
