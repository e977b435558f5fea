/*
 * Fetches a member's account details from one or more backends and merges them into one
 * TMMemberInfo. UserDetailsRepoImpl walks the given HeaderData list in order and calls
 * fetchFromNetwork for each entry. That method builds the request headers, calls the Retrofit
 * Service, and saves session headers through UserDetailsLocalRepository. Each backend fills only
 * its own member slot, tagged with that entry's hMacId. Every result unwrapped from a HOST,
 * ARCHTICS, MICROFLEX or SPORTXR fetch overwrites the sportXR slot, so the last one wins.
 */
package com.dranotix.authenticationsdk.internal.userDetails.data

import com.dranotix.authenticationsdk.Either
import com.dranotix.authenticationsdk.Error
import com.dranotix.authenticationsdk.TMMemberInfo
import com.dranotix.authenticationsdk.TMMemberInfo.ArchticsMember
import com.dranotix.authenticationsdk.TMMemberInfo.HostMember
import com.dranotix.authenticationsdk.TMMemberInfo.MfxMember
import com.dranotix.authenticationsdk.TMMemberInfo.SportXRMember
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.HeadersBuilder
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsRepository.HeaderData.BackendType.ARCHTICS
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsRepository.HeaderData.BackendType.HOST
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsRepository.HeaderData.BackendType.MICROFLEX
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsRepository.HeaderData.BackendType.SPORTXR
import javax.inject.Inject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import timber.log.Timber

internal interface UserDetailsRepository {

    interface Service {
        @GET("member/account/details.json")
        suspend fun fetchDetails(@HeaderMap headers: Map<String, String>): Response<TMMemberInfo>
    }

    suspend fun fetchDetails(headers: List<HeaderData>): Either<Error, TMMemberInfo>

    /**
     * The backendType name is passed to the headers builder. headersExtra is merged last, so it
     * overrides the built headers. hMacId is copied onto the returned member.
     */
    data class HeaderData(val backendType: BackendType,
                          val headersExtra: Map<String, String>,
                          val hMacId: String?) {

        enum class BackendType {
            HOST, ARCHTICS, MICROFLEX, SPORTXR
        }
    }

    class UserDetailsRepoImpl @Inject constructor
        (
        private val service: Service,
        private val headersBuilder: HeadersBuilder,
        private val userDetailsLocalRepository: UserDetailsLocalRepository
    ) : UserDetailsRepository {

        // An empty list yields Data with all four members null. For example, take [HOST,
        // ARCHTICS]: HOST returns sportXR A, then ARCHTICS returns no sportXR. The result carries
        // a null sportXR, because the later assignment replaces A even with null.
        override suspend fun fetchDetails(headers: List<HeaderData>): Either<Error, TMMemberInfo> {

            var hostMember: HostMember? = null
            var archticsMember: ArchticsMember? = null
            var microFlexMember: MfxMember? = null
            var sportXrMember: SportXRMember? = null

            // Any throwable raised during the loop turns the whole call into a generic Error, and
            // members already gathered are discarded.
            return try {
                headers.forEach { headerData ->
                    when (headerData.backendType) {
                        HOST -> {
                            // The response is unwrapped with getOrNull. When that yields null,
                            // every slot keeps its earlier value and the loop moves on.
                            fetchFromNetwork(headerData).getOrNull()?.let { info ->
                                hostMember = info.hostMember?.copy(hMacId = headerData.hMacId)
                                sportXrMember = info.sportXRMember
                            }
                        }
                        ARCHTICS -> {
                            fetchFromNetwork(headerData).getOrNull()?.let { info ->
                                archticsMember = info.archticsMember?.copy(hMacId = headerData.hMacId)
                                sportXrMember = info.sportXRMember
                            }
                        }
                        MICROFLEX -> {
                            fetchFromNetwork(headerData).getOrNull()?.let { info ->
                                microFlexMember = info.mfxMember?.copy(hMacId = headerData.hMacId)
                                sportXrMember = info.sportXRMember
                            }
                        }
                        SPORTXR -> {
                            fetchFromNetwork(headerData).getOrNull()?.let { info ->
                                sportXrMember = info.sportXRMember
                            }
                        }
                    }
                }
                Either.Data(TMMemberInfo(archticsMember, hostMember, sportXrMember, microFlexMember))
            } catch (t: Throwable) {
                Either.Error(Error())
            }
        }

        private suspend fun fetchFromNetwork(headerData: HeaderData): Either<Error, TMMemberInfo> {
            val headers: MutableMap<String, String> =
                headersBuilder.build(headerData.backendType.name, "",
                    "", "", "",
                    "UserDetailsRepository.UserDetailsRepoImpl")

            // These are removed before the extras are merged, so an entry's headersExtra can still
            // supply them.
            headers.remove("x-tmx-client-id")
            headers.remove("x-tmx-placement-id")
            headers.remove("x-tmx-integrator-id")

            headers.putAll(headerData.headersExtra)
            val response = service.fetchDetails(headers)

            // A 401 is the only status given its own error. Any other response whose body is null
            // falls through to the generic Error below.
            if (response.code() == 401) {
                return Either.Error(Error(401, "Unauthorized"))
            }

            val info = response.body() ?: return Either.Error(Error())

            // Session ids are saved only when present, so stored values survive responses without
            // them. With several entries, the last response carrying a header decides what is
            // stored.
            val sidHeader = response.headers().get("X-TM-SESSION-SID")
            val bidHeader = response.headers().get("X-TM-SESSION-BID")
            Timber.i("SID present ${sidHeader != null} + BID present ${bidHeader != null}")
            sidHeader?.let { userDetailsLocalRepository.save("USER_DETAILS_SID", it) }
            bidHeader?.let { userDetailsLocalRepository.save("USER_DETAILS_BID", it) }

            return Either.Data(info)
        }
    }
}
