/*
 * Copies a content list with Ad items inserted, either at a fixed item interval using named inline
 * slots or from a start position on. Both return the input list itself when no ad can be placed.
 */
package com.vallavel.alliance.ui.util

import com.vallavel.alliance.ui.views.ads.Ad

/** Puts inline ads into content lists. */
object ListAdUtil {

    /**
     * Inserts an ad after every [indexInterval] items, one per inline slot listed in
     * [availableSlotsString] ("|"-separated; the floating banner slots are not inline). Without an
     * ad code or an inline slot the list is returned as it is.
     */
    @JvmStatic
    fun appendAdsToList(
        list: List<Any>,
        adCode: String?,
        containerName: String?,
        indexInterval: Int,
        availableSlotsString: String?
    ): List<Any> {
        // Splits on "|", trims each entry, and drops empty entries and the two floating banner
        // slots.
        val slots = availableSlotsString?.split("|")?.map { it.trim() }
            ?.filter { it.isNotEmpty() && it != Ad.FLOATING_BANNER && it != Ad.FLOATING_BANNER_320 }
            .orEmpty()
        // A zero or negative interval also returns early, which keeps the modulo below from
        // dividing by zero.
        if (adCode.isNullOrEmpty() || slots.isEmpty() || indexInterval <= 0) return list
        val result = ArrayList<Any>(list.size + slots.size)
        var slotIndex = 0
        list.forEachIndexed { index, item ->
            result.add(item)
            // For 7 items, interval 3 and slots "a|b", ads follow the 3rd and 6th items: i0 i1 i2
            // Ad(a) i3 i4 i5 Ad(b) i6; once the slots run out, no more ads are added.
            if ((index + 1) % indexInterval == 0 && slotIndex < slots.size) {
                result.add(Ad.generateAd(adCode, slots[slotIndex++], containerName))
            }
        }
        return result
    }

    /**
     * Inserts an ad at [startPosition] and then after every [interval] items (only the one ad
     * when [interval] is 0), with the background looked up under [androidBackgroundKey].
     */
    @JvmStatic
    fun appendAdsToListWithStartPosition(
        items: List<Any>,
        adCode: String?,
        listTrackingName: String?,
        startPosition: Int = 0,
        interval: Int = 0,
        detailId: String? = null,
        androidBackgroundKey: String
    ): List<Any> {
        // startPosition must not be negative; a value equal to the size puts the one ad at the
        // end.
        if (adCode.isNullOrEmpty() || startPosition > items.size) return items
        val result = ArrayList<Any>(items)
        var position = startPosition
        // Uses <= so an ad can also go after the last item; the list grows with each insert.
        while (position <= result.size) {
            result.add(
                position,
                Ad.generateAd(adCode, section = listTrackingName, detailId = detailId, bgLookupKey = "ad_config.$androidBackgroundKey")
            )
            if (interval <= 0) break
            // Skips the interval's items plus the ad just added: for [a,b,c,d,e] with start 1 and
            // interval 2 this gives a Ad b c Ad d e Ad.
            position += interval + 1
        }
        return result
    }
}
