/*
 * Holds an ImageView together with an int value, and exposes both through public fields as well as
 * getters and setters.
 */
package com.dalrinor.blackJack;

import android.widget.ImageView;

public class ChipsOnTable
{
	public ImageView backGroundImage;
	public int value;
	
	public void setBackGroundImage(ImageView image)
	{
		backGroundImage=image;
	}
	public ImageView getBackGroundImage()
	{
		return backGroundImage;
	}
	public void setValue(int vale)
	{
		value=vale;
	}
	public int getValue()
	{
		return value;
	}

}
