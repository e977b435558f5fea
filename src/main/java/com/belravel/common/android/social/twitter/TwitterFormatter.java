package com.belravel.common.android.social.twitter;

public class TwitterFormatter {
	
	/*
	 * Formats a Tweet to 140 characters for a given formatting string. 
	 * 	- The entry is cut so that the formatted result fits in 140 characters
	 * 	@format: String that can be passed to String.format; its result is itself a format that takes the entry
	 * 	@entry: The variable-length input to cut after it is placed into the formatted string
	 *  @args: The arguments that @format needs to be fully parsed
	 */
	public static String formatTweet(String format, String entry, Object... args){
		//Apply the arguments to get the format that takes the entry
		String format_parsed = String.format(format, args);
		
		//Format the results with the full entry and with an empty one
		String full_tweet = String.format(format_parsed, entry);
		// Formatting with "" measures the fixed text around the entry.
		String padding_only = String.format(format_parsed, "");
		
		int full_length = full_tweet.length();
		int padding_length = padding_only.length();
		
		// Lengths are counted in Java chars.
		if(full_length > 140){			
			if(padding_length > 140){
				//The format alone is over 140 characters, so cut it without the entry
				full_tweet = padding_only.substring(0, 140);
			}			
			else{
				//Only take as much of the entry string as will fit
				int index = 140 - padding_length;
				entry = entry.substring(0, index);
				full_tweet = String.format(format_parsed, entry);
			}	
		}

		
		return full_tweet;
	}
}
