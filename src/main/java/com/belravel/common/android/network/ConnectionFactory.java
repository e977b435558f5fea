/*
 * Builds and runs a blocking HTTP GET or POST with `HttpURLConnection`, and wraps the result in a
 * `Connection`. Shared static default headers and parameters are merged into every request, along
 * with optional location and OS-version parameters. Parameters are URL-encoded onto the query
 * string. The request then connects, writes any body and reads the status. A stream is opened only
 * on status 200, and the body is read into memory only when asked. Each failure is logged and
 * mapped to a code on the returned object rather than thrown. `openResource` reads a raw Android
 * resource into the same result shape.
 */
package com.belravel.common.android.network;

import android.content.Context;
import android.os.Build;

import com.belravel.common.android.util.DLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConnectionFactory
{
	/**
	 * In milliseconds, used for both the connect and the read timeout by the short overload.
	 */
	public final static int DEFAULT_TIMEOUT = 30000;
	public static boolean PRINT_URLS = false;
	public static boolean USE_OS_PARAM = false;
	private static final String ENCODING = "UTF-8";
	
	/**
	 * Process-wide and mutable; whatever is stored here is added to every later request.
	 */
	public static Map<String, String> DEFAULT_HEADERS = new HashMap<>();
	public static Map<String, String> DEFAULT_PARAMETERS = new HashMap<>();
	public static Map<String, String> GEO_PARAMETERS = new HashMap<>();

	
	public static boolean USE_GEO_PARAMS = false;
	public static boolean ENHANCED_DIAGNOSTICS = false;
	
	public static enum RequestMethod
	{
		GET, POST
	}
	
	public static Connection getConnection(String urlstr, RequestMethod rm, byte[] postBuffer, Map<String, String> headers, Map<String, String> parameters, boolean downloadData)
	{
		return getConnection(urlstr, rm, postBuffer, headers, parameters, downloadData, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
	}
	
	/**
	 * The caller's header and parameter maps are modified in place. Default entries overwrite
	 * caller entries with the same key because they are added afterwards.
	 */
	public static Connection getConnection(String urlstr, RequestMethod rm, byte[] postBuffer, Map<String, String> headers, Map<String, String> parameters, boolean downloadData, int connect_timeout, int read_timeout)
	{
		Connection connection = new Connection();
		
		//
		// Add default parameters
		//
		if (parameters == null)
		{
			parameters = new HashMap<String, String>();
		}
		// Copying into a non-null map that the caller passed in adds the defaults to that caller's
		// own map.
		parameters.putAll(DEFAULT_PARAMETERS);
		
		if (USE_GEO_PARAMS)
		{
			parameters.putAll(GEO_PARAMETERS);
		}

		// Any exception while reading the release string is swallowed, so the request goes ahead
		// without `os_version`.
		if (USE_OS_PARAM)
		{
			try
			{
				String version_label = Build.VERSION.RELEASE;
				String os_version_arg = version_label;
				parameters.put("os_version", os_version_arg);
			}
			catch (Exception e)
			{
			}
		}

		//
		// Add get parameters onto the url
		//
		urlstr = addQueryParameters(urlstr, parameters);
		
		//
		// Create the connection
		//
		try
		{
			if(PRINT_URLS)
				DLog.v("Connecting to ("+urlstr+")");

			// By this point the default, geo and OS parameters are all part of the query string,
			// even for POST.
			URL url = new URL(urlstr);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(rm.toString());
			urlConnection.setConnectTimeout(connect_timeout);
			urlConnection.setReadTimeout(read_timeout);
			urlConnection.setDoInput(true);
			// Output is enabled only when there is a body to send; without this, `getOutputStream`
			// later would fail.
			if (postBuffer != null)
			{
				urlConnection.setDoOutput(true);
			}
			
			//
			// Add headers
			//
			if (headers == null)
			{
				headers = new HashMap<String, String>();
			}
			headers.putAll(DEFAULT_HEADERS);
			addHeaders(urlConnection, headers);
			
			// A fixed length is declared even for requests without a body, using zero.
			if (postBuffer != null)
			{
				urlConnection.setFixedLengthStreamingMode(postBuffer.length);
			}
			else
			{
				urlConnection.setFixedLengthStreamingMode(0);
			}	
			
			// The specific socket exceptions are caught before `IOException`, so each gets its own
			// code; any other I/O failure falls back to asking the server for a status.
			try
			{
				urlConnection.connect();
			}
			catch (UnknownHostException e)
			{
				DLog.e("Unknown host connecting to ("+urlstr+")", e);
				connection.setErrorCode(Connection.CODE_UNKNOWN_HOST, e);
				return connection;
			}
			catch (SocketTimeoutException e)
			{
				DLog.e("Time out connecting to ("+urlstr+")", e);
				connection.setErrorCode(Connection.CODE_TIMEOUT, e);
				return connection;
			}
            catch (SocketException e)
            {
                DLog.e("Socket exception connecting to ("+urlstr+")", e);
                connection.setErrorCode(Connection.CODE_SOCKET, e);
                return connection;
            }
			catch (IOException e)
			{
				DLog.e("Error connecting to ("+urlstr+")", e);
				// `getStatusCode` may store a real HTTP status, or 100 or 102 if that also fails;
				// that value is then kept as the error code with the cause.
				getStatusCode(urlConnection, connection);
				connection.setErrorCode(connection.code, e);
				return connection;
			}
			
			//
			// Write data
			//
			if (postBuffer != null)
			{
				// Failures while writing the body are only logged; execution continues to read the
				// status, so the server's reply decides the outcome.
				try
				{
					OutputStream outputStream = urlConnection.getOutputStream();
					
					try
					{
						outputStream.write(postBuffer);
						outputStream.flush();
					}
					catch (IOException e)
					{
						DLog.e("Error writing data to ("+urlstr+")", e);
					}
				}
				catch (IOException e)
				{
					DLog.e("Error getting output stream for ("+urlstr+")", e);
				}
			}
			
			//
			// Get the status code and the input stream
			//
			getStatusCode(urlConnection, connection);
			
			// Any status other than 200 returns with that code set and no stream or data.
			if (connection.code == 200)
			{
				try
				{				
					connection.stream = urlConnection.getInputStream(); 
					
					// When `downloadData` is false the caller receives an open stream and must
					// read it itself; `dataValid` stays false.
					if (downloadData)
					{
						try
						{
							if (connection.code == 200)
							{
								connection.data = downloadData(connection.stream);
								connection.dataValid = true;
							}
						}
						catch (SocketTimeoutException e)
						{
							DLog.e("Timed out downloading data", e);
							connection.setErrorCode(Connection.CODE_TIMEOUT, e);
						}
						catch (IOException e)
						{
							DLog.e("Error downloading data for ("+urlstr+")", e);
							connection.setErrorCode(Connection.CODE_UNKNOWN, e);
						}
					}
				}
				catch (IOException e)
				{
					DLog.e("Error getting input stream for ("+urlstr+")", e);
					connection.setErrorCode(Connection.CODE_UNKNOWN, e);
				}
			}
		}
		catch (MalformedURLException e)
		{
			// These outer handlers cover URL parsing, opening the connection and setting the
			// method, for example an unknown method name gives `ProtocolException`.
			DLog.e("Malformed url ("+urlstr+")", e);
			connection.setErrorCode(Connection.CODE_UNKNOWN, e);
		}
		catch (ProtocolException e)
		{
			DLog.e("Bad protocol ("+rm.toString()+")", e);
			connection.setErrorCode(Connection.CODE_UNKNOWN, e);
		}
		catch (IOException e)
		{
			DLog.e("Error opening connection to ("+urlstr+")", e);
			connection.setErrorCode(Connection.CODE_UNKNOWN, e);
		}			
		
		return connection;
	}
	
	/**
	 * No network is involved: a readable resource yields code 200 with its full bytes, and a
	 * failure yields `CODE_UNKNOWN`.
	 */
	public static Connection openResource(Context context, int resourceId)
	{
		Connection connection = new Connection();
		connection.stream = context.getResources().openRawResource(resourceId);
		
		if (connection.stream == null)
		{
			connection.code = Connection.CODE_UNKNOWN;
		}
		else
		{
			try
			{
				connection.data = downloadData(connection.stream);
				connection.code = 200;
				connection.dataValid = true;
			}
			catch (IOException e)
			{
				DLog.e("Error reading resource ["+resourceId+"]", e);
				connection.code = Connection.CODE_UNKNOWN;
			}
		}
		
		return connection;
	}
	
	/**
	 * Stores derived values in the shared geo map; they are sent only while `USE_GEO_PARAMS` is
	 * true. For example, lat 10.0 and lng 3.0 give "a"=7 and "b"=13. Both are formatted to at most
	 * five decimals, and the error is rounded to a whole number, so 12.7 gives "13".
	 */
	public static void setLocationParameters(double lat, double lng, float error)
	{
		DLog.v("Setting latest geolocation values: lat: "+lat+" long: "+lng+" error: "+error);
	      double a = lat-lng;
	      double b = lat+lng;
	      DecimalFormat dec_fmt = new DecimalFormat("#.#####");
	      String alat = dec_fmt.format(a);
	      String blng = dec_fmt.format(b);
	      
	      DecimalFormat round_fmt = new DecimalFormat("#");
	      String round_error = round_fmt.format(error);
	      GEO_PARAMETERS.put("a", alat);
	      GEO_PARAMETERS.put("b", blng);
	      GEO_PARAMETERS.put("error", round_error);
	}
	
	private static void addHeaders(HttpURLConnection connection, Map<String, String> headers)
	{
		if (headers != null)
		{
			for (String key : headers.keySet())
			{
				connection.addRequestProperty(key, headers.get(key));
			}
		}
	}
	
	/**
	 * An empty map returns the URL unchanged. Key order follows the map's iteration order, which
	 * `HashMap` does not fix.
	 */
	private static String addQueryParameters(String urlstr, Map<String, String> parameters)
	{
		if (!parameters.isEmpty())
		{
			StringBuffer buff = new StringBuffer();
			buff.append(urlstr);
			
			ArrayList<String> keys = new ArrayList<String>(parameters.keySet());
			
			//
			// Add the ? or &
			//
			if (keys.size() > 0)
			{
				// Appends to an existing query when the URL already contains '?', for example
				// "x?p=1" becomes "x?p=1&k=v".
				if (urlstr.indexOf('?') == -1)
				{
					buff.append('?');
				}
				else
				{
					buff.append('&');
				}
			}
			
			//
			// Add the key=value pairs
			//
			for (int i = 0; i < keys.size() - 1; i++)
			{
				String key = keys.get(i);
				addEncodedParameter(key, parameters.get(key), buff);
				buff.append('&');
			}
			
			//
			// The last entry shouldn't be followed by '&'
			//
			String key = keys.get(keys.size()-1);
			// The loop above stops one short so that no trailing '&' is written.
			addEncodedParameter(key, parameters.get(key), buff);
			
			urlstr = buff.toString();
		}
		
		return urlstr;
	}
	
	/**
	 * Both key and value are form-encoded, so a space becomes '+'. If encoding fails, only part of
	 * the pair may be appended.
	 */
	private static void addEncodedParameter(String key, String value, StringBuffer buffer)
	{
		try
		{
			buffer.append(URLEncoder.encode(key, ENCODING));
			buffer.append('=');
			buffer.append(URLEncoder.encode(value, ENCODING));
		}
		catch (UnsupportedEncodingException e)
		{
			DLog.e("UTF-8 not supported", e);
		}
	}
	
	/**
	 * Writes the result into the given connection instead of returning it; a timeout maps to 100
	 * and any other I/O failure maps to 102.
	 */
	public static void getStatusCode(HttpURLConnection httpConnection, Connection connection)
	{
		try
		{
			connection.code = httpConnection.getResponseCode();
		}
		catch (SocketTimeoutException e)
		{
			DLog.e("Timed out getting status code", e);
			connection.code = Connection.CODE_TIMEOUT;
		}
		catch (IOException e)
		{
			DLog.e("Error getting status code ("+httpConnection.getURL().toString()+")", e);
			connection.code = Connection.CODE_UNKNOWN;
		}
	}
	
	// Reads the whole stream in 2048-byte chunks, then joins them into one array
	public static byte[] downloadData(InputStream input_stream) throws IOException {
		// Each `read` may fill less than 2048 bytes, so each chunk's real length is kept alongside
		// it.
		byte[] temp = null;
		int bytesRead = 0;
		int totalRead = 0;

		// gather up buffers and their sizes
		ArrayList<byte[]> buffers = new ArrayList<byte[]>();
		ArrayList<Integer> bufferSizes = new ArrayList<Integer>();
		do {
			final int TEMP_SIZE = 2048;
			temp = new byte[TEMP_SIZE];
			bytesRead = input_stream.read(temp);
			// -1 marks the end of the stream and is not stored. An empty stream yields a
			// zero-length array. For example, 5000 bytes may arrive as 2048, 2048 and 904.
			if (bytesRead >= 0) {
				totalRead += bytesRead;
				bufferSizes.add(bytesRead);
				buffers.add(temp);
			}
		} while (bytesRead >= 0);


		int totalSize = totalRead;
		byte[] data = new byte[totalSize];

		int i = 0;
		int buf = 0;

		// Copies each chunk up to its recorded length, so the unfilled tail of each 2048-byte
		// buffer is never included.
		while ((i < totalRead) && (buf < buffers.size())) {
			int len = bufferSizes.get(buf);
			byte[] b = buffers.get(buf++);
			for (int b_i = 0; (i < totalRead) && (b_i < len); b_i++) {
				data[i++] = b[b_i];
			}
		}
		return data;
	}
}
