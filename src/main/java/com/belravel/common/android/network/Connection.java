/*
 * Holds the outcome of one request or resource read: a code, an optional open stream, the
 * downloaded bytes, a flag for whether those bytes are complete, and any exception caught. The
 * code is either a real HTTP status or one of the local failure codes 100 to 104. `setErrorCode`
 * switches the object to a failed state by clearing its payload. The static helpers turn a code,
 * or a whole connection, into a short label, a popup title and a user-facing message, falling back
 * to the number itself for codes they do not list.
 */
package com.belravel.common.android.network;

import java.io.InputStream;

public class Connection
{
	/**
	 * Set by the factory only when the status was 200; otherwise null.
	 */
	public InputStream stream;
	/**
	 * Filled only when the caller asked for the body to be downloaded; `dataValid` tells whether
	 * it is complete.
	 */
	public byte[] data;
	/**
	 * Either the status from the HTTP response or one of the `CODE_` constants below.
	 */
	public int code;
	public boolean dataValid;
	public Exception exception;
	
	/**
	 * Local failure codes; `CODE_TIMEOUT` is 100, so the range runs from 100 to 104.
	 */
	public final static int CODE_MALFORMED_XML = 101;
	public final static int CODE_UNKNOWN = 102;
	public final static int CODE_UNKNOWN_HOST = 103;
    public final static int CODE_SOCKET = 104;
	public final static int CODE_TIMEOUT = 100;

	public void setErrorCode(int code)
	{
		setErrorCode(code, null);
	}

	/**
	 * Besides recording the code and cause, drops any stream and data and clears `dataValid`, so a
	 * partial download is never reported as usable.
	 */
	public void setErrorCode(int code, Exception exception)
	{  
	  this.code = code;
	  this.exception = exception;
	  data = null;
	  stream = null;
	  dataValid = false;
	}
	
	
	/**
	 * Short label for a code; unlisted codes come back as their decimal text, for example 404
	 * gives "404".
	 */
	public static String errorString(int code)
	{
		String errstr;
		switch (code)
		{
			case CODE_TIMEOUT:
				errstr = "T";
				break;

			case CODE_MALFORMED_XML:
				errstr = "M";
				break;
				
			default:
				errstr = String.valueOf(code);
		}
		
		return errstr;
	}
	
	/**
	 * Unlisted codes get a generic title with the number, for example 500 gives "Error 500".
	 */
	public static String errorPopupTitle(int code)
	{
		String errTitle;
		switch (code)
		{
			case CODE_TIMEOUT:
				errTitle = "Connection Timed Out";
				break;
				
			case CODE_UNKNOWN_HOST:
				errTitle = "Unknown Host";
				break;

            case CODE_SOCKET:
                errTitle = "Connection Error";
                break;

			default:
				errTitle = "Error "+code;
		}
		
		return errTitle;
	}



	/**
	 * Works from the bare code, so it cannot include exception details; 503 is matched as a
	 * literal HTTP status.
	 */
	public static String errorPopupMessage(int code)
	{
		String errMessage;
		switch (code)
		{
			case CODE_TIMEOUT:
				errMessage = "Timeout due to slow network.  You may be experiencing 3G/4G or Wi-Fi network congestion. Please check your signal strength and try again.";
				break;

			case 503:
				errMessage = "Server temporarily unavailable. Please try again shortly.  If the problem persists please report \"Error 503\" to support@vendor.example";
				break;
				
			case CODE_MALFORMED_XML:
				errMessage = "Problem with the data feed.  If you are on a wifi network that requires a login password, open your browser and verify that you have internet access.  If the problem persists, please report \"Error 101\", along with where in the app you saw this error, to support@vendor.example.";
				break;

			case CODE_UNKNOWN_HOST:
				errMessage = "Problem with your wireless carrier's DNS service. If this problem persists, notify us at support@vendor.example so that we can inform other users of carrier outages.";
				break;

            case CODE_SOCKET:
                errMessage = "There is a problem with your internet connection.  If the error persists you may want to restart your connection.";
                break;

			default:
				errMessage = "Problem loading data.  If the problem persists, please report \"Error "+code+"\", along with where in the app you saw this error, to support@vendor.example.";
		}
		
		return errMessage;
	}

    /**
     * Same choices as the code-only overload, but for unknown host, socket and unlisted codes it
     * appends the caught exception's message when one was recorded.
     */
    public static String errorPopupMessage(Connection connection)
     {
         String errMessage;
         switch (connection.code)
         {
             case CODE_TIMEOUT:
                 errMessage = "Timeout due to slow network.  You may be experiencing 3G/4G or Wi-Fi network congestion. Please check your signal strength and try again.";
                 break;

             case 503:
                 errMessage = "Server temporarily unavailable. Please try again shortly.  If the problem persists please report \"Error 503\" to support@vendor.example";
                 break;

             case CODE_MALFORMED_XML:
                 errMessage = "Problem with the data feed.  If you are on a wifi network that requires a login password, open your browser and verify that you have internet access.  If the problem persists, please report \"Error 101\", along with where in the app you saw this error, to support@vendor.example.";
                 break;

             case CODE_UNKNOWN_HOST:
                 errMessage = "Problem with your wireless carrier's DNS service."+
                              (connection.exception!=null?"\n\nError message: "+connection.exception.getMessage():"");
                 break;

             case CODE_SOCKET:
                 errMessage = "There is a problem with your internet connection."+
                          (connection.exception!=null?"\n\nError message: "+connection.exception.getMessage():"");
                 break;

             default:
                 errMessage = "Problem loading data.  If the problem persists, please report \"Error "+connection.code+
                         (connection.exception!=null?"\n\nError message: "+connection.exception.getMessage():"");
         }

         return errMessage;
     }
}
