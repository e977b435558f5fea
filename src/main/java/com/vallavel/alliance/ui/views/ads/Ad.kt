/*
 * Builds ad request descriptions. generateAd fills an Ad's extras bundle with targeting keys,
 * derives the unit id from the slot and sets a background lookup key, while getAdSlotFromComponent
 * picks a floating banner slot from a component's configuration. An Ad also holds a cached view,
 * so a bound layout can reuse an already loaded AdeptAdView.
 */
package com.vallavel.alliance.ui.views.ads

import android.os.Bundle
import com.vallavel.alliance.data.models.configuration.Component
import java.util.Locale

class Ad {
    companion object {
        const val SLOT = "slot"
        const val DETAILID = "detailId"
        const val FLOATING_BANNER = "floating-banner"
        const val FLOATING_BANNER_320 = "floating-banner-320x50"

        @JvmStatic
        fun generateAd(
            unitId: String,
            slot: String? = null,
            section: String? = null,
            detailId: String? = null,
            bgLookupKey: String = "ad_config.inline_ad_background",
            args: Bundle = Bundle()
        ): Ad {
            val ad = Ad()
            // Caller args go in first, so the s2, lang and slot values written afterwards override
            // any matching keys in args.
            ad.putExtras(args)
            ad.extras.apply {
                putString("s2", "app")
                putString("lang", Locale.getDefault().language)
            }
            //set slot key
            if (slot != null) {
                ad.slot = slot
                ad.extras.putString(SLOT, slot)
            } else {
                ad.slot = FLOATING_BANNER
                ad.extras.putString(SLOT, FLOATING_BANNER)
            }
            //set unit id and section
            var updatedUnitId = unitId
            // The slot is appended only when one was passed: "/123/site" with slot "top" becomes
            // "/123/site/top", and so does "/123/site/". With no slot, the id stays as given even
            // though the slot is set to the floating banner.
            if (slot != null && unitId.endsWith("/")) {
                updatedUnitId = "$unitId${ad.slot}"
            } else if (slot != null && !unitId.endsWith("/")) {
                updatedUnitId = "$unitId/${ad.slot}"
            }
            ad.unitId = updatedUnitId

            if (section != null) {
                ad.extras.putString("s1", section)
            }

            //set detail id
            if (detailId != null) {
                ad.extras.putString(DETAILID, detailId)
            }

            ad.bgColor = bgLookupKey
            return ad
        }

        @JvmStatic
        fun getAdSlotFromComponent(component: Component?): String? {
            // Returns null for a null component or a missing available_ad_slots value. Otherwise
            // the pipe-separated list is searched, preferring the 320x50 banner:
            // "top|floating-banner|floating-banner-320x50" yields floating-banner-320x50.
            return component?.let { curComp ->
                val adSlots: List<String>? = curComp.getStringConfigurationOrNull(
                    "available_ad_slots"
                )?.split("|")
                adSlots?.let { slotsList ->
                    if (slotsList.contains(FLOATING_BANNER_320)) {
                        FLOATING_BANNER_320
                    } else if (slotsList.contains(FLOATING_BANNER)) {
                        FLOATING_BANNER
                    } else {
                        null
                    }
                }
            }
        }
    }

    var extras: Bundle = Bundle()
    var slot: String? = null
    var unitId: String? = null
    /**
     * This default remains only when an Ad is built directly; generateAd replaces it with its
     * bgLookupKey.
     */
    var bgColor: String = "ad_config.listing_ad_background"
    var mCachedAd: AdeptAdView? = null

    fun putExtras(args: Bundle = Bundle()) {
        extras.putAll(args)
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        // Missing extras print as empty strings, while an unset unitId prints as null.
        stringBuilder.append("{'unit_id':'")
            .append(unitId)
            .append("','slot':'")
            .append(extras.getString(SLOT, ""))
            .append("','s1':'")
            .append(extras.getString("s1", ""))
            .append("','s2':'")
            .append(extras.getString("s2", ""))
            .append("','detailId':'")
            .append(extras.getString(DETAILID, ""))
            .append("'}")
        return stringBuilder.toString()
    }

    fun getCachedAd(): AdeptAdView? {
        return mCachedAd
    }
}
