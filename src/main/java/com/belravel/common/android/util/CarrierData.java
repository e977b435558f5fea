/*
 * Keeps the carrier details in static fields. init splits the SIM operator code into mcc and mnc,
 * and setCarrier stores the carrier reported elsewhere. Until they are set, the values are empty
 * strings and U.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The wireless carrier: mcc/mnc from the SIM's operator, and the carrier the server says the device is on. */
public class CarrierData {
	/**
	 * fromString ignores case and surrounding spaces, so " vzw " gives VZW; null or any other text
	 * gives U.
	 */
	public enum WirelessCarrier {
		VZW, U;

		/** U (unknown) for anything else. */
		public static WirelessCarrier fromString(String s) {
			if (s != null)
				for (WirelessCarrier c : values())
					if (c.name().equalsIgnoreCase(s.trim())) return c;
			return U;
		}
	}

	private static String mcc = "";
	private static String mnc = "";
	private static WirelessCarrier carrier = WirelessCarrier.U;

	public static void init(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		// The first three digits become the mcc and the rest the mnc, so "12345" gives "123" and
		// "45". Shorter or missing codes leave both unchanged.
		if (operator != null && operator.length() >= 5) {
			mcc = operator.substring(0, 3);
			mnc = operator.substring(3);
		}
	}

	public static String getMCC() { return mcc; }
	public static String getMNC() { return mnc; }
	public static WirelessCarrier getCarrier() { return carrier; }
	public static String getCarrierString() { return carrier.name(); }

	public static void setCarrier(WirelessCarrier c) {
		// Null is stored as U, so getCarrierString never fails.
		carrier = c == null ? WirelessCarrier.U : c;
	}
}
