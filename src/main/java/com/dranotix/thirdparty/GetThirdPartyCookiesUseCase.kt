/*
 * When a WebView is supplied, this use case first enables third-party cookies on it. It then asks
 * the repository for Google cookies for the given market domain, and reports success.
 */
package com.dranotix.thirdparty

import android.webkit.WebView
import com.dranotix.cookie.CookieRepository
import com.dranotix.purchase.internal.util.Resource
import com.dranotix.purchase.internal.usecase.SuspendUseCase
import kotlinx.coroutines.CoroutineDispatcher

internal class GetThirdPartyCookiesUseCase(
    private val cookieRepository: CookieRepository,
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<ThirdPartyCookieParams, Unit>(coroutineDispatcher) {

    override suspend fun execute(parameter: ThirdPartyCookieParams): Resource<Unit> {
        parameter.webView?.run {
            cookieRepository.enableThirdPartyCookies(this)
        }
        cookieRepository.getGoogleCookies(parameter.tmMarketDomain)
        // Success is returned whatever the repository calls did, and any exception they throw is
        // not caught here.
        return Resource.Success(Unit)
    }
}
