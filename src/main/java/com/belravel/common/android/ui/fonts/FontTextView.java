package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.util.FontService;

/**
 * Use this if you would like to use a custom font in place of the default Roboto font.
 * In your theme make sure to set the textViewStyle to 
 * 		<item name="android:textViewStyle">@style/FontTextViewStyle</item>
		
 * Then all the TextViews in your layout will be a FontTextView. In the FontTextView you can modify
 * any of its style or make any attribute from its parent class as normal. However, if you would
 * like to change the weight of the FontTextView you are able to. Just specify the ftv:text_style
 * attribute with bold, italic, bold_italic, or normal.
 * 
 * Since this class inherits TextView, you will need to move the TextView attributes to the FontTextView.
 * For example if you had 
 * 		<TextView
			android:id="@+id/title_text"
			style="@style/TextMedBoldHeader"
			/>
		you would have to change it to
		<com.belravel.common.android.ui.fonts.FontTextView
			android:id="@+id/title_text"
			style="@style/TextMedBoldHeader"
			ftv:text_style="bold"
			/>
		If you have an attribute which you would like to include and it is not one about a specific
        type of TextView, then it must be included in the style tag under attrs.xml
 *
 */
public class FontTextView extends TextView
{
	/**
	 * Must be set before any FontTextView is created. While ATTRS is null, no typeface is applied.
	 * ATTR_TEXT_STYLE indexes into ATTRS.
	 */
	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE; // integer value 
	
	public FontTextView(Context context)
	{
		super(context);
		
		// There are no attributes, so the regular primary typeface is used.
		init(null, 0);
	}
	
	public FontTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle)
	{
		if (ATTRS == null) { return; }
		
		boolean setItalic = false;
		boolean setBold = false;
		
		if (attrs != null)
		{
			// Passing defStyle lets text_style come from the default style as well.
			TypedArray attrs_array = getContext().obtainStyledAttributes(attrs, ATTRS, defStyle, 0);

			// 1 is bold, 2 italic and 3 bold italic. Unset (0) or any other value falls through to
			// regular.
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
