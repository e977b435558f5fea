package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.belravel.common.android.util.FontService;

/**
 * Use this if you would like to use a custom font in place of the default Roboto font.
 * In your theme make sure to set the button's buttonStyle to 
 * 		<item name="android:buttonStyle">@style/FontButtonStyle</item>
 * And then in style.xml make sure you have the line
 * 		<style name="FontButtonStyle" parent="@android:style/Widget.Holo.Light.Button">
           		<item name="android:button">@drawable/bg_button</item> 
        	</style>
		
 * Then all the buttons in your layout will be a FontButton. In the FontButton you can modify
 * any of its style or make any attribute from its parent class as normal. However, if you would
 * like to change the weight of the FontButton you are able to. Just specify the fb:text_style
 * attribute with bold, italic, bold_italic, or normal.
 * 
 * Since this class inherits Button, you will need to move the Button attributes to the FontButton.
 * For example if you had 
 *		<Button
        	android:id="@+id/body_time_button"
        	style="@style/TextMedText"
        	android:padding="@dimen/standard_padding"
        	android:drawableLeft="@drawable/home_clock"
        	android:drawablePadding="@dimen/small_padding"
        	android:text="@string/body_loading_time" />
        you would have to change it to
        <com.belravel.common.android.ui.fonts.FontButton
        	android:id="@+id/body_time_button"
        	style="@style/TextMedText"
        	android:padding="@dimen/standard_padding"
        	android:drawableLeft="@drawable/home_clock"
        	android:drawablePadding="@dimen/small_padding"
        	fb:text_style="bold"
        	android:text="@string/body_loading_time" />
        If you have an attribute which you would like to include and it is not one about a specific
        type of button, then it must be included in the style tag under attrs.xml
 *
 */
public class FontButton extends Button
{
	/**
	 * Must be assigned before the first FontButton is built. While ATTRS is null, init returns at
	 * once and the theme's typeface is kept. ATTR_TEXT_STYLE is an index into ATTRS.
	 */
	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE; // integer
	
	public FontButton(Context context)
	{
		super(context);
		
		// With no attributes, the regular primary typeface is applied.
		init(null, 0);
	}
	
	public FontButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FontButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		init(attrs, defStyle);
	}

	/**
	 * Picks one of four FontService typefaces from the text_style attribute.
	 */
	private void init(AttributeSet attrs, int defStyle)
	{
		if (ATTRS == null) { return; }
		
		boolean setItalic = false;
		boolean setBold = false;
		
		if (attrs != null)
		{
			// defStyle is passed so that a text_style set in the default style also applies.
			TypedArray attrs_array = getContext().obtainStyledAttributes(attrs, ATTRS, defStyle, 0);

			// 1 is bold, 2 italic and 3 bold italic. 0, a missing attribute or any other value
			// gives the regular typeface.
			int textStyle = attrs_array.getInteger(ATTR_TEXT_STYLE, 0);
			
			if (textStyle == 1)
			{
				setBold = true;
			}
			else if (textStyle == 2)
			{
				setItalic = true;
			}
			else if (textStyle == 3)
			{
				setItalic = true;
				setBold = true;
			}
		}
		
		if (setItalic && setBold)
		{
			super.setTypeface(FontService.primaryBoldItalic());
		}
		else if (setBold)
		{
			super.setTypeface(FontService.primaryBold());
		}
		else if (setItalic)
		{
			super.setTypeface(FontService.primaryItalic());
		}
		else
		{
			super.setTypeface(FontService.primaryRegular());
		}
	}
}
