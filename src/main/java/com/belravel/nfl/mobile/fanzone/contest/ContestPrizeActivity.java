/*
 * Shows the prize bitmap that `ContestActivity` left in the static `IMAGE` field, then clears that
 * field when the screen is destroyed.
 */
package com.belravel.nfl.mobile.fanzone.contest;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

public class ContestPrizeActivity extends YinzMenuActivity
{
	    
	/**
	 * This must be set before the activity starts, because onCreate reads it once.
	 */
	public static Bitmap IMAGE = null;
	     
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contest_prize_activity);
		this.titlebar.setCenterTitle("Giveaway Prize");
		format.formatImageView(this, R.id.contest_prize_activity_image, ContestPrizeActivity.IMAGE);
	}
	
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ContestPrizeActivity.IMAGE = null;
	}
}
