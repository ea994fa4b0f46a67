/*
 * Runs a landscape, full-screen activity that shows one of three screens, chosen by the "type"
 * extra of its launching intent: a credits image, an about image with a feedback button, or a
 * bundled HTML help page in a WebView. It shares sound settings with the rest of the program
 * through OptionsData static fields. onResume loads these settings from SharedPreferences and
 * restarts background music that is not playing, the volume keys change them in steps of 0.01, and
 * onPause writes them back. The feedbackScreenActive flag keeps the activity alive through the
 * pause that the email chooser causes; any other pause finishes it.
 */
package com.dalrinor.blackJack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Credits extends Activity{
	
	LinearLayout linearLayout;
	WebView webView;
	TextView VersionTextView;
	Button SendFeedbackBtn;
	boolean feedbackScreenActive=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.creditsscreen);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		linearLayout=(LinearLayout)findViewById(R.id.LinearLayout01);
		webView=(WebView)findViewById(R.id.webView);
		SendFeedbackBtn=(Button)findViewById(R.id.SendFeedbackBtn);
		SendFeedbackBtn.setOnClickListener(sendFeedbackBtnclickListener);
		
		VersionTextView=(TextView)findViewById(R.id.VersionTextView);
		
		// The launching intent must carry a "type" string extra; without one, type is null and
		// equals throws. Any other value leaves the views as the layout defines them.
		String type=getIntent().getExtras().getString("type");
		if(type.equals("credits"))
			showCredits();
		else if(type.equals("about"))
			showAbout();
		else if(type.equals("help"))
			showHelp();
	}
	
	public void showCredits()
	{
		linearLayout.setBackgroundResource(R.drawable.credits);
		webView.setVisibility(View.GONE);
		VersionTextView.setVisibility(View.GONE);
		SendFeedbackBtn.setVisibility(View.GONE);
	}
	
	public void showHelp()
	{
		SendFeedbackBtn.setVisibility(View.GONE);
		// Resource id 0 removes the layout background, so the green WebView is the only backdrop.
		linearLayout.setBackgroundResource(0);
		webView.setVisibility(View.VISIBLE);
		VersionTextView.setVisibility(View.GONE);
		webView.setBackgroundColor(Color.rgb(107, 150, 41));
		webView.loadUrl("file:///android_asset/Blackjack.htm");
	}

	public void showAbout()
	{
		// Only the button and the WebView are toggled here, so VersionTextView keeps its layout
		// visibility.
		linearLayout.setBackgroundResource(R.drawable.aboutscreen);
		SendFeedbackBtn.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}
	
	View.OnClickListener sendFeedbackBtnclickListener=new View.OnClickListener()
	{
			public void onClick(View v)
			{
				// Set before the chooser starts, so the onPause that the chooser triggers does not
				// finish this activity.
				feedbackScreenActive=true;

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "feedback-bj-android Build 6.0");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
				String str="";
				sendIntent.putExtra(Intent.EXTRA_TEXT, str);
				sendIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(sendIntent, "Send Email"));
			}
		};
		
		protected void onPause()
		{
			super.onPause();
			
			// Settings go to the preferences file named by OptionsData.saveBalance, which is the
			// same file onResume reads.
			SharedPreferences sp=getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
					
			editor.putBoolean("muteFromGame", OptionsData.muteFromGame);
			editor.putBoolean("muteGameFlag", OptionsData.muteGameFlag);
			editor.putBoolean("muteBgFlag",OptionsData.muteBgFlag);
			editor.putFloat("bgVolume",OptionsData.bgVolume);
			editor.putFloat("gameVolume",OptionsData.gameVolume);
			editor.commit();
		
			// A true backButtonFlag lets the music keep playing for this one pause, and the flag
			// is reset; otherwise the background music stops.
			if(OptionsData.backButtonFlag==true)
			{
				OptionsData.backButtonFlag=false;
			}
			else
			{
				OptionsData.bgMusic.stop();
			}
			
			if(!feedbackScreenActive)
				finish();
		}
		
		/**
		 * The volume keys change OptionsData volumes instead of the system volume and return true
		 * to consume the event. Back finishes the activity but still returns false, like every
		 * other key.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			boolean handle=false;
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				finish();
			}
			if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
			{
				if(!OptionsData.muteBgFlag)
				{
					// Raises the volume only while the truncated scaled volume plus one stays
					// below 100. For example, 0.15 gives 16, so the volume becomes 0.16, while
					// 0.99 gives 100 and the volume stays where it is.
					int vol=(int)(OptionsData.bgVolume*100+1);
					if(vol<100)
					{
						OptionsData.bgVolume=OptionsData.bgVolume+0.01f;
						OptionsData.bgMusic.setVolume(OptionsData.bgVolume,OptionsData.bgVolume);
					}
				}
				if(!OptionsData.muteGameFlag)
				{
					// Game volume follows the same rule, but it is only stored here and no player
					// is told.
					int vol=(int)(OptionsData.gameVolume*100+1);
					if(vol<100)
						OptionsData.gameVolume=OptionsData.gameVolume+0.01f;
				}
				handle=true;
			}

			else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
			{
				if(!OptionsData.muteBgFlag)
				{
					// Lowers the volume only while the truncated scaled volume minus one is not
					// negative. For example, 0.15 gives 14 and drops to 0.14, while 0.0 gives -1
					// and stays.
					int vol=(int)(OptionsData.bgVolume*100)-1;
					if(vol>=0)
					{
						OptionsData.bgVolume=OptionsData.bgVolume-0.01f;
						OptionsData.bgMusic.setVolume(OptionsData.bgVolume,OptionsData.bgVolume);
					}
				}
				if(!OptionsData.muteGameFlag)
				{
					int vol=(int)(OptionsData.gameVolume*100)-1;
					if(vol>=0)
						OptionsData.gameVolume=OptionsData.gameVolume-0.01f;
				}
				handle=true;
			} 
			return handle;
		}
		
		protected void onResume()
		{
			super.onResume();
			SharedPreferences sp=getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
			OptionsData.muteFromGame=sp.getBoolean("muteFromGame", false);
			OptionsData.muteBgFlag=sp.getBoolean("muteBgFlag", false);
			OptionsData.muteGameFlag=sp.getBoolean("muteGameFlag", false);
			// Defaults of 0.15 and 0.8 apply when nothing has been saved yet.
			OptionsData.bgVolume=sp.getFloat("bgVolume", 0.15f);
			OptionsData.gameVolume=sp.getFloat("gameVolume", 0.8f);

			// Restarts the music only if it is not already playing, for example after onPause
			// stopped it.
			if(!OptionsData.bgMusic.isPlaying())
			{
				OptionsData.startBgMusic(this);
			}
			
			// Cleared on return, so the next pause finishes the activity unless feedback is opened
			// again.
			feedbackScreenActive=false;
		}
}
