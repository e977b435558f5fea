/*
 * Picks and orders image records for display and copies each into a DiscoveryImageMetadata with
 * the same six fields.
 */
package com.dranotix.discoveryapi.mapper

import com.dranotix.discoveryapi.models.DiscoveryImageMetadata
import com.dranotix.discoveryapi.models.DiscoveryImageResponse

class DiscoveryImageMetadataMapper {

    private val ratio = "3_2"

    /**
     * With two or more images only ratio "3_2" ones stay; then widest first and fallback images
     * dropped, so a fully filtered input gives an empty list and only null input gives null.
     */
    fun mapFromDiscoveryImageDataList(imageList: List<DiscoveryImageResponse>?): List<DiscoveryImageMetadata>? =
        ((if ((imageList?.size ?: 0) > 1) {
            imageList?.filter {
                it.ratio == ratio
            }
        } else {
            imageList
        })?.sortedByDescending { it.width }?.filter {
            !it.fallback
        } ?: imageList?.sortedByDescending { it.width })?.map { mapFromDiscoveryImageData(it) }

    private fun mapFromDiscoveryImageData(image: DiscoveryImageResponse): DiscoveryImageMetadata {
        return DiscoveryImageMetadata(
            image.url,
            image.width,
            image.height,
            image.ratio,
            image.fallback,
            image.domainList
        )
    }
}
