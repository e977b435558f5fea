/*
 * Two Retrofit POSTs, each to a full URL given per call with a JSON body. The replies are
 * NetworkResponse values whose error body is typed as a String.
 */
package com.vallavel.alliance.sys.hivemind

import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** The personalization service: the user's tags, and whether the user is at the venue. */
interface HiveMindApi {
    @POST
    suspend fun getTags(@Url url: String, @Body request: TagRequest): NetworkResponse<HiveMindTagResponse, String>

    @POST
    suspend fun getInVenue(@Url path: String, @Body request: InVenueRequest): NetworkResponse<InVenueResponse, String>
}
