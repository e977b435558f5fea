/*
 * Two static settings, each null until assigned; the class has no methods and makes no
 * connections.
 */
package com.belravel.common.android.network;

/**
 * Where the client certificate for SSL connections is (a resource URI) and its password. No connection in the tree
 * uses a client certificate; the configuration sets these.
 */
public class SSLConnectionFactory {
	public static String CERTIFICATE_FILE_PATH;
	public static String CERTIFICATE_PASSWORD;
}
