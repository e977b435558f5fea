/*
 * Turns a nullable list of tags, humanized via humanizeFBTag, into one comma-joined string or a
 * list, optionally URL-encoded as UTF-8.
 */
package com.vallavel.alliance.sys.hivemind.util

import com.vallavel.alliance.sys.extensions.humanizeFBTag
import java.net.URLEncoder

object HiveMindHelper {

    fun humanizeListOfFBTagsToString(tags: List<String>?, isURLEncoded: Boolean = false): String {
        var tagString = tags?.joinToString(",") { it.humanizeFBTag() } ?: ""
        // Encoding runs after joining, so the commas are encoded too: "a,b" becomes "a%2Cb".
        if (isURLEncoded) {
            tagString = URLEncoder.encode(tagString, "UTF-8")
        }
        return tagString
    }

    fun humanizeListOfFBTagsToList(tags: List<String>?, isURLEncoded: Boolean = false): List<String> {
        return if (isURLEncoded) {
            // Here each tag is encoded on its own, so no separators are involved.
            tags?.map { it.humanizeFBTag() }?.map { tag ->
                URLEncoder.encode(tag, "UTF-8")
            } ?: emptyList()
        } else {
            tags?.map { it.humanizeFBTag() } ?: emptyList()
        };
    }

}
