/*
 * Maps team tri-codes to drawable resource IDs for logos on light or dark backgrounds and for
 * left- or right-facing helmets, and turns on anti-aliasing for a bitmap shown in an ImageView. A
 * static initializer fills four maps once, when the class loads, and nothing here changes them
 * afterwards. Each lookup method picks one map by its enum argument, uppercases the code and
 * returns the stored ID, or 0 when the code has no entry, so callers must treat 0 as "no image".
 */
package com.belravel.nfl.mobile.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.rentatix.rentatix.R;

import java.util.HashMap;
import java.util.Map;

public class LogoFactory
{
	/**
	 * Light and dark maps hold the same 32 codes. Keys are stored in uppercase because both lookup
	 * methods uppercase their input before calling get.
	 */
	private static final Map<String, Integer> logosLight = new HashMap<String, Integer>();
	private static final Map<String, Integer> logosDark = new HashMap<String, Integer>();
	/**
	 * Left helmets hold 33 codes (the 32 teams plus SPO), and right helmets hold 32 (the teams
	 * only).
	 */
	private static final Map<String, Integer> logosHelmetsLeft = new HashMap<String, Integer>();
	private static final Map<String, Integer> logosHelmetsRight = new HashMap<String, Integer>();
	/**
	 * Runs once before any lookup can happen. Any key added here must be uppercase, since a key
	 * with lowercase letters can never match the uppercased input.
	 */
	static
	{
		logosLight.put("ARI", R.drawable.nfl_ari_light);
		logosLight.put("ATL", R.drawable.nfl_atl_light);
		logosLight.put("BAL", R.drawable.nfl_bal_light);
		logosLight.put("BUF", R.drawable.nfl_buf_light);
		logosLight.put("CAR", R.drawable.nfl_car_light);
		logosLight.put("CHI", R.drawable.nfl_chi_light);
		logosLight.put("CIN", R.drawable.nfl_cin_light);
		logosLight.put("CLE", R.drawable.nfl_cle_light);
		logosLight.put("DAL", R.drawable.nfl_dal_light);
		logosLight.put("DEN", R.drawable.nfl_den_light);
		logosLight.put("DET", R.drawable.nfl_det_light);
		logosLight.put("GB", R.drawable.nfl_gb_light);
		logosLight.put("HOU", R.drawable.nfl_hou_light);
		logosLight.put("IND", R.drawable.nfl_ind_light);
		logosLight.put("JAC", R.drawable.nfl_jac_light);
		logosLight.put("KC", R.drawable.nfl_kc_light);
		logosLight.put("MIA", R.drawable.nfl_mia_light);
		logosLight.put("MIN", R.drawable.nfl_min_light);
		logosLight.put("NE", R.drawable.nfl_ne_light);
		logosLight.put("NO", R.drawable.nfl_no_light);
		logosLight.put("NYG", R.drawable.nfl_nyg_light);
		logosLight.put("NYJ", R.drawable.nfl_nyj_light);
		logosLight.put("OAK", R.drawable.nfl_oak_light);
		logosLight.put("PHI", R.drawable.nfl_phi_light);
		logosLight.put("PIT", R.drawable.nfl_pit_light);
		logosLight.put("SD", R.drawable.nfl_sd_light);
		logosLight.put("SEA", R.drawable.nfl_sea_light);
		logosLight.put("SF", R.drawable.nfl_sf_light);
		logosLight.put("STL", R.drawable.nfl_stl_light);
		logosLight.put("TB", R.drawable.nfl_tb_light);
		logosLight.put("TEN", R.drawable.nfl_ten_light);
		logosLight.put("WAS", R.drawable.nfl_was_light);
		
		logosDark.put("ARI", R.drawable.nfl_ari_dark);
		logosDark.put("ATL", R.drawable.nfl_atl_dark);
		logosDark.put("BAL", R.drawable.nfl_bal_dark);
		logosDark.put("BUF", R.drawable.nfl_buf_dark);
		logosDark.put("CAR", R.drawable.nfl_car_dark);
		logosDark.put("CHI", R.drawable.nfl_chi_dark);
		logosDark.put("CIN", R.drawable.nfl_cin_dark);
		logosDark.put("CLE", R.drawable.nfl_cle_dark);
		logosDark.put("DAL", R.drawable.nfl_dal_dark);
		logosDark.put("DEN", R.drawable.nfl_den_dark);
		logosDark.put("DET", R.drawable.nfl_det_dark);
		logosDark.put("GB", R.drawable.nfl_gb_dark);
		logosDark.put("HOU", R.drawable.nfl_hou_dark);
		logosDark.put("IND", R.drawable.nfl_ind_dark);
		logosDark.put("JAC", R.drawable.nfl_jac_dark);
		logosDark.put("KC", R.drawable.nfl_kc_dark);
		logosDark.put("MIA", R.drawable.nfl_mia_dark);
		logosDark.put("MIN", R.drawable.nfl_min_dark);
		logosDark.put("NE", R.drawable.nfl_ne_dark);
		logosDark.put("NO", R.drawable.nfl_no_dark);
		logosDark.put("NYG", R.drawable.nfl_nyg_dark);
		logosDark.put("NYJ", R.drawable.nfl_nyj_dark);
		logosDark.put("OAK", R.drawable.nfl_oak_dark);
		logosDark.put("PHI", R.drawable.nfl_phi_dark);
		logosDark.put("PIT", R.drawable.nfl_pit_dark);
		logosDark.put("SD", R.drawable.nfl_sd_dark);
		logosDark.put("SEA", R.drawable.nfl_sea_dark);
		logosDark.put("SF", R.drawable.nfl_sf_dark);
		logosDark.put("STL", R.drawable.nfl_stl_dark);
		logosDark.put("TB", R.drawable.nfl_tb_dark);
		logosDark.put("TEN", R.drawable.nfl_ten_dark);
		logosDark.put("WAS", R.drawable.nfl_was_dark);
		
		logosHelmetsLeft.put("ARI", R.drawable.nfl_ari_helmet_lf);
		logosHelmetsLeft.put("ATL", R.drawable.nfl_atl_helmet_lf);
		logosHelmetsLeft.put("BAL", R.drawable.nfl_bal_helmet_lf);
		logosHelmetsLeft.put("BUF", R.drawable.nfl_buf_helmet_lf);
		logosHelmetsLeft.put("CAR", R.drawable.nfl_car_helmet_lf);
		logosHelmetsLeft.put("CHI", R.drawable.nfl_chi_helmet_lf);
		logosHelmetsLeft.put("CIN", R.drawable.nfl_cin_helmet_lf);
		logosHelmetsLeft.put("CLE", R.drawable.nfl_cle_helmet_lf);
		logosHelmetsLeft.put("DAL", R.drawable.nfl_dal_helmet_lf);
		logosHelmetsLeft.put("DEN", R.drawable.nfl_den_helmet_lf);
		logosHelmetsLeft.put("DET", R.drawable.nfl_det_helmet_lf);
		logosHelmetsLeft.put("GB", R.drawable.nfl_gb_helmet_lf);
		logosHelmetsLeft.put("HOU", R.drawable.nfl_hou_helmet_lf);
		logosHelmetsLeft.put("IND", R.drawable.nfl_ind_helmet_lf);
		logosHelmetsLeft.put("JAC", R.drawable.nfl_jac_helmet_lf);
		logosHelmetsLeft.put("KC", R.drawable.nfl_kc_helmet_lf);
		logosHelmetsLeft.put("MIA", R.drawable.nfl_mia_helmet_lf);
		logosHelmetsLeft.put("MIN", R.drawable.nfl_min_helmet_lf);
		logosHelmetsLeft.put("NE", R.drawable.nfl_ne_helmet_lf);
		logosHelmetsLeft.put("NO", R.drawable.nfl_no_helmet_lf);
		logosHelmetsLeft.put("NYG", R.drawable.nfl_nyg_helmet_lf);
		logosHelmetsLeft.put("NYJ", R.drawable.nfl_nyj_helmet_lf);
		logosHelmetsLeft.put("OAK", R.drawable.nfl_oak_helmet_lf);
		logosHelmetsLeft.put("PHI", R.drawable.nfl_phi_helmet_lf);
		logosHelmetsLeft.put("PIT", R.drawable.nfl_pit_helmet_lf);
		logosHelmetsLeft.put("SD", R.drawable.nfl_sd_helmet_lf);
		logosHelmetsLeft.put("SEA", R.drawable.nfl_sea_helmet_lf);
		logosHelmetsLeft.put("SF", R.drawable.nfl_sf_helmet_lf);
		logosHelmetsLeft.put("STL", R.drawable.nfl_stl_helmet_lf);
		logosHelmetsLeft.put("TB", R.drawable.nfl_tb_helmet_lf);
		logosHelmetsLeft.put("TEN", R.drawable.nfl_ten_helmet_lf);
		logosHelmetsLeft.put("WAS", R.drawable.nfl_was_helmet_lf);
		// SPO exists only in the left map, so helmetForTriCode("SPO", RIGHT) returns 0 while the
		// LEFT call returns a drawable.
		logosHelmetsLeft.put("SPO", R.drawable.spo_helmet_large_lf);
		
		logosHelmetsRight.put("ARI", R.drawable.nfl_ari_helmet_rf);
		logosHelmetsRight.put("ATL", R.drawable.nfl_atl_helmet_rf);
		logosHelmetsRight.put("BAL", R.drawable.nfl_bal_helmet_rf);
		logosHelmetsRight.put("BUF", R.drawable.nfl_buf_helmet_rf);
		logosHelmetsRight.put("CAR", R.drawable.nfl_car_helmet_rf);
		logosHelmetsRight.put("CHI", R.drawable.nfl_chi_helmet_rf);
		logosHelmetsRight.put("CIN", R.drawable.nfl_cin_helmet_rf);
		logosHelmetsRight.put("CLE", R.drawable.nfl_cle_helmet_rf);
		logosHelmetsRight.put("DAL", R.drawable.nfl_dal_helmet_rf);
		logosHelmetsRight.put("DEN", R.drawable.nfl_den_helmet_rf);
		logosHelmetsRight.put("DET", R.drawable.nfl_det_helmet_rf);
		logosHelmetsRight.put("GB", R.drawable.nfl_gb_helmet_rf);
		logosHelmetsRight.put("HOU", R.drawable.nfl_hou_helmet_rf);
		logosHelmetsRight.put("IND", R.drawable.nfl_ind_helmet_rf);
		logosHelmetsRight.put("JAC", R.drawable.nfl_jac_helmet_rf);
		logosHelmetsRight.put("KC", R.drawable.nfl_kc_helmet_rf);
		logosHelmetsRight.put("MIA", R.drawable.nfl_mia_helmet_rf);
		logosHelmetsRight.put("MIN", R.drawable.nfl_min_helmet_rf);
		logosHelmetsRight.put("NE", R.drawable.nfl_ne_helmet_rf);
		logosHelmetsRight.put("NO", R.drawable.nfl_no_helmet_rf);
		logosHelmetsRight.put("NYG", R.drawable.nfl_nyg_helmet_rf);
		logosHelmetsRight.put("NYJ", R.drawable.nfl_nyj_helmet_rf);
		logosHelmetsRight.put("OAK", R.drawable.nfl_oak_helmet_rf);
		logosHelmetsRight.put("PHI", R.drawable.nfl_phi_helmet_rf);
		logosHelmetsRight.put("PIT", R.drawable.nfl_pit_helmet_rf);
		logosHelmetsRight.put("SD", R.drawable.nfl_sd_helmet_rf);
		logosHelmetsRight.put("SEA", R.drawable.nfl_sea_helmet_rf);
		logosHelmetsRight.put("SF", R.drawable.nfl_sf_helmet_rf);
		logosHelmetsRight.put("STL", R.drawable.nfl_stl_helmet_rf);
		logosHelmetsRight.put("TB", R.drawable.nfl_tb_helmet_rf);
		logosHelmetsRight.put("TEN", R.drawable.nfl_ten_helmet_rf);
		logosHelmetsRight.put("WAS", R.drawable.nfl_was_helmet_rf);
	}


	/**
	 * Selects which of the two logo maps logoForTriCode reads.
	 */
	public enum BackgroundType { LIGHT, DARK }
	/**
	 * Returns the logo drawable ID for a tri-code, with case ignored through uppercasing. For
	 * example, ("gb", LIGHT) looks up "GB" in logosLight and returns R.drawable.nfl_gb_light,
	 * while ("XYZ", DARK) finds nothing and returns 0. A null triCode throws NullPointerException
	 * from toUpperCase, and a null background throws when the switch reads it.
	 */
	public static int logoForTriCode(String triCode, BackgroundType background)
	{
		// Starts as null so that a missing key falls through to the 0 result below.
		Integer logo = null;
		switch (background)
		{
			case LIGHT:
				logo = logosLight.get(triCode.toUpperCase());
				break;
			case DARK:
				logo = logosDark.get(triCode.toUpperCase());
				break;
		}
		// Unboxes the found ID. A missing entry yields 0 instead of the NullPointerException that
		// unboxing null would throw.
		return logo == null ? 0 : logo.intValue();
	}

	/**
	 * Selects which of the two helmet maps helmetForTriCode reads.
	 */
	public enum HelmetType { LEFT, RIGHT }
	/**
	 * Works like logoForTriCode but reads the helmet maps. For example, ("sea", RIGHT) looks up
	 * "SEA" and returns R.drawable.nfl_sea_helmet_rf, and an unknown code returns 0. A null
	 * triCode or type throws NullPointerException.
	 */
	public static int helmetForTriCode(String triCode, HelmetType type)
	{
		Integer logo = null;
		switch (type)
		{
			case LEFT:
				logo = logosHelmetsLeft.get(triCode.toUpperCase());
				break;
			case RIGHT:
				logo = logosHelmetsRight.get(triCode.toUpperCase());
				break;
		}
		// A missing entry gives 0 here, just as in logoForTriCode, so the two methods report "not
		// found" the same way.
		return logo == null ? 0 : logo.intValue();
	}
	
	/**
	 * Turns on anti-aliasing for the image already set on the view, so it must be called after the
	 * drawable is assigned. The drawable must be a BitmapDrawable: any other type makes the cast
	 * throw ClassCastException.
	 */
	public static void antiAliasLogo(ImageView v)
	{
		BitmapDrawable d = (BitmapDrawable)v.getDrawable();
		// Casting null succeeds, so a view with no image gets past the cast. This check then skips
		// it instead of calling a method on null.
		if (d != null) d.setAntiAlias(true);
	}
}
