package com.dranotix.tickets.login

import android.content.Context
import com.dranotix.authenticationsdk.TMMemberInfo
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.UserInfoUpdater
import com.google.gson.Gson

/** The signed-in member's details per backend, fetched through the client's authentication and kept in preferences. */
class UserInfoManager(private val context: Context) : UserInfoUpdater {
    data class MemberInfo(
        val localId: String? = null,
        val canResell: Boolean = false,
        val canTransfer: Boolean = false,
        val id: String? = null,
        val name: String? = null,
        val email: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val phone: String? = null,
    )

    data class RelatedAccount(val mMemberId: String?, val mIsCurrent: Boolean, val mIsDefault: Boolean, val mName: String?)

    private val prefs get() = context.getSharedPreferences("tickets_member_info", Context.MODE_PRIVATE)

    /** The archtics member's id, else the host member's. */
    val memberId: String?
        get() = getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)?.id
            ?: getMemberInfoFromStorage(TMLoginApi.BackendName.HOST)?.id

    /** The member has no related accounts to switch to, so the signed-in account is the default one. */
    val isDefaultAccount: Boolean get() = true

    fun getMemberInfoFromStorage(backendName: TMLoginApi.BackendName?): MemberInfo? =
        prefs.getString((backendName ?: TMLoginApi.BackendName.ARCHTICS).name, null)?.let { Gson().fromJson(it, MemberInfo::class.java) }

    fun getRelatedAccounts(): List<RelatedAccount>? = null

    /** Fetches the member's details and keeps them per backend; false when the fetch fails. */
    override suspend fun load(): Boolean {
        val auth = TicketsSDKSingleton.ticketsSdkClient?.authentication ?: return false
        val info = auth.fetchUserDetails().getOrNull() ?: return false
        val edit = prefs.edit().clear()
        info.archticsMember?.let { edit.putString(TMLoginApi.BackendName.ARCHTICS.name, Gson().toJson(it.toMemberInfo())) }
        info.hostMember?.let {
            edit.putString(TMLoginApi.BackendName.HOST.name, Gson().toJson(MemberInfo(it.memberId, true, true, it.memberId,
                listOfNotNull(it.firstName, it.lastName).joinToString(" "), it.email, it.firstName, it.lastName)))
        }
        edit.apply()
        return true
    }

    fun clear() = prefs.edit().clear().apply()

    private fun TMMemberInfo.ArchticsMember.toMemberInfo() = MemberInfo(
        memberId, true, true, memberId, listOfNotNull(firstName, lastName).joinToString(" "), email, firstName, lastName
    )

    companion object {
        @JvmStatic fun getInstance(): UserInfoManager = TicketsSdkKoinContext.koin.get()

        /** The account part of an archtics member id (`<team>.<account>.<suffix>`), else the id. */
        @JvmStatic fun getArchticsAccountId(memberId: String): String = memberId.split(".").let { if (it.size == 3) it[1] else memberId }
    }
}
