package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Implementation of an ImageView housing a cycling progress spinner
 */
public class FramedProgressSpinner extends ImageView
{
	public static int RESOURCE_ID_ANIMATION_DRAWABLE;
	
	/**
	 * Records whether the spinner is meant to animate. The drawable is never queried, so this can
	 * differ from what is on screen.
	 */
	private boolean animating;
	private AnimationDrawable animation;
	
	public FramedProgressSpinner(Context context)
	{
		this(context, null);
	}

	public FramedProgressSpinner(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FramedProgressSpinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		init();
	}
	
	/**
	 * The background may be null here. The cast then gives null, and start/stopFrameAnimation fail
	 * until setBackground(int) is called. A background that is not an AnimationDrawable throws
	 * ClassCastException.
	 */
	private void init()
	{
		animating = false;
		
		// Get a reference to the AnimationDrawable
        animation = (AnimationDrawable) getBackground();
	}
	
	/**
	 * setBackgroundResource replaces the drawable, so the reference is fetched again. res_id must
	 * name an animation drawable.
	 */
	public void setBackground(int res_id)
	{
		setBackgroundResource(res_id);
	
		// Get a reference to the AnimationDrawable
        animation = (AnimationDrawable) getBackground();
	}
	
	/**
	 * Starts animation for the frame-driven animation drawable
	 */
	public void startFrameAnimation()
	{
		animating = true;
		animation.start();
	}
	
	/**
	 * Stops the frame-driven animation drawable
	 */
	public void stopFrameAnimation() 
	{
		animating = false;
		animation.stop();
	}
	
	/**
	 * Returns whether or not the animation drawable should be animating
	 */
	public boolean shouldBeAnimating()
	{
		return animating;
	}
	
	/**
	 * Sets the animating flag without starting or stopping the animation drawable
	 */
	public void setReadyForAnimation(boolean ready)
	{
		animating = ready;
	}

}
