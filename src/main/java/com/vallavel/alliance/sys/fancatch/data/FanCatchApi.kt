/*
 * A Retrofit GET to a full URL given per call; the reply is a NetworkResponse whose error body is
 * a FanCatchError.
 */
package com.vallavel.alliance.sys.fancatch.data

import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.GET
import retrofit2.http.Url

/** The JSON that a short link resolves to. */
interface FanCatchApi {
    @GET
    suspend fun getFancatchData(@Url url: String): NetworkResponse<FancatchResponseData, FanCatchError>
}
