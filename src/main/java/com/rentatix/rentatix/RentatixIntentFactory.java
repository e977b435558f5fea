/*
 * Offers a static entry that takes a context, mode and URL, reporting launch problems through a
 * checked exception.
 */
package com.rentatix.rentatix;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix.exceptions.RentatixLaunchException;

public class RentatixIntentFactory {
	
	public static Intent getRentatixLaunchIntent(Context ctx, String extra_mode,String extraUrl) throws RentatixLaunchException {
		return null;
	}
	
}
