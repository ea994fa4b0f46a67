/*
 * A Dialog whose constructor passes the theme id to the superclass and inflates the continuedialog
 * layout.
 */
package com.dalrinor.blackJack;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

public class ContinueDialog extends Dialog
{
	private Button yesBtn,noBtn;
	public ContinueDialog(Context context,int id)
	{
		super(context,id);
		setContentView(R.layout.continuedialog);
	}

}
