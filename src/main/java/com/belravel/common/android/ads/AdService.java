package com.belravel.common.android.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.Random;

/**
 * Class responsible for serving advertisements. The only advertisement type
 * is the static advertisement loaded from a raw XML resource.
 *
 */
public class AdService
{

	/** The pref name we use to store the incrementing ad frequency */
	private static final String PREF_AD_FREQ = "ad service pref ad frequency";

	/** The pref file for this service */
	private static final String PREF_NAME = "ad service preferences";

	/** Whether static ads are enabled for this app */
	public static boolean STATIC_ADS = false;
	/** The list of valid screen values for analytics */
	public static ArrayList<String> adScreens = new ArrayList<String>();
	/** An ad is served once every FREQUENCY_FACTOR requests */
	public static int FREQUENCY_FACTOR = 1;

	private SharedPreferences preferences;
	private int freq_counter;
	private ArrayList<AdData> ads;
	private Random random = new Random(System.currentTimeMillis());
	private Random show_random = new Random(System.currentTimeMillis());

	private static AdService instance;

	/**
	 * The counter is restored from preferences, so the ad rotation continues across launches.
	 */
	private AdService(Context context, int adXml)
	{
		preferences = context.getSharedPreferences(PREF_NAME, 0);

		//if the ad frequency hasn't been stored before, start at 0
		freq_counter = preferences.getInt(PREF_AD_FREQ, 0);

		// With STATIC_ADS false, ads stays null. nextAd() checks the same flag before touching it,
		// so STATIC_ADS must be set before loadService().
		if (STATIC_ADS)
			loadAds(context, adXml);

	}

	public static void loadService(Context context, int adXml)
	{
		// Only the first call builds the instance. Later calls with another resource are ignored.
		if (instance == null)
			instance = new AdService(context, adXml);
	}

	private void loadAds(Context context, int adXml)
	{
		ads = new ArrayList<AdData>();
		Node rootNode = NodeFactory.nodeFromRawXmlResource(context, adXml);

		for (Node adNode: rootNode.getChildrenWithName("Ad"))
			ads.add(new AdData(adNode));

		// adScreens is static and only ever appended to.
		for (Node screenNode: rootNode.getChildrenWithName("Screen"))
			adScreens.add(screenNode.text);
	}

	/**
	 * Obtain the next ad for the statically configured ads.
	 * A null return value may be returned, it is up to the caller
	 * to do the necessary null checks before proceeding.
	 */
	private AdData nextAd()
	{
		if (STATIC_ADS)
		{
			//count is persisted in the preferences
			int old_counter = freq_counter;
			freq_counter++;
			// The counter cycles through 0 to FREQUENCY_FACTOR-1. With a factor of 3, calls see 0,
			// 1, 2, 0, so the 1st and 4th calls return an ad. With 1 it stays 0 and every call
			// returns one.
			if (freq_counter == FREQUENCY_FACTOR)
				freq_counter=0;

			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt(PREF_AD_FREQ, freq_counter);
			// Every call is persisted, including ones that return null, so the position survives a
			// restart.
			edit.commit();

			//we need to always increment the counter, but we only do something for every N accesses
			if (old_counter != 0)
				return null;

			// An empty ads list makes nextInt(0) throw IllegalArgumentException.
			AdData ad = ads.get(random.nextInt(ads.size()));
			return ad;
		}

		return null;
	}

	public static AdData getNextAd()
	{
		// loadService() must have run first, or instance is null.
		return instance.nextAd();
	}
}
