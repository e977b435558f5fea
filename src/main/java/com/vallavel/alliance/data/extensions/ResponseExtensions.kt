package com.vallavel.alliance.data.extensions

import retrofit2.Response

/** The URL the response answered. */
fun Response<*>.getUrl(): String = raw().request.url.toString()
