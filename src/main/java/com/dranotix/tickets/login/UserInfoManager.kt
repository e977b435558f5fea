/*
 * Stores each backend's member details as Gson JSON in a private preferences file, keyed by
 * backend name. load fetches the details through the client's authentication and rewrites the file
 * with the archtics and host members it finds. The readers decode from storage on every call.
 * memberId prefers the archtics entry and falls back to host. The account-switching members return
 * fixed values: no related accounts, no switch or logout URL, a switch callback that reports
 * false, and a member id that is never dirty.
 */
package com.dranotix.tickets.login

import android.content.Context
import com.dranotix.authenticationsdk.TMMemberInfo
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.UserInfoUpdater
import com.google.gson.Gson

/** The signed-in member's details per backend, fetched through the client's authentication and kept in preferences. */
class UserInfoManager(private val context: Context) : UserInfoUpdater {
    /**
     * Every field has a default, so a MemberInfo can be built from only the fields that are known.
     */
    data class MemberInfo(
        val localId: String = "",
        val canResell: Boolean = false,
        val canTransfer: Boolean = false,
        val id: String = "",
        val name: String = "",
        val email: String = "",
        val firstName: String = "",
        val lastName: String = "",
        val phone: String = "",
    )

    data class RelatedAccount(val mMemberId: String?, val mIsCurrent: Boolean, val mIsDefault: Boolean, val mName: String?)

    /**
     * Looked up again on each access, always for the same private file.
     */
    private val prefs get() = context.getSharedPreferences("tickets_member_info", Context.MODE_PRIVATE)

    /** The archtics member's id, else the host member's. */
    val memberId: String?
        get() = getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)?.id?.takeIf { it.isNotEmpty() }
            ?: getMemberInfoFromStorage(TMLoginApi.BackendName.HOST)?.id?.takeIf { it.isNotEmpty() }

    /** The member has no related accounts to switch to, so the signed-in account is the default one. */
    val isDefaultAccount: Boolean get() = true

    /**
     * A null backend means archtics. A key that was never written gives null, not an empty
     * MemberInfo.
     */
    fun getMemberInfoFromStorage(backendName: TMLoginApi.BackendName?): MemberInfo? =
        prefs.getString((backendName ?: TMLoginApi.BackendName.ARCHTICS).name, null)?.let { Gson().fromJson(it, MemberInfo::class.java) }

    fun getRelatedAccounts(): List<RelatedAccount>? = null

    /** Fetches the member's details and keeps them per backend; false when the fetch fails. */
    override suspend fun load(): Boolean {
        val auth = TicketsSDKSingleton.ticketsSdkClient?.authentication ?: return false
        val info = auth.fetchUserDetails().getOrNull() ?: return false
        // The file is cleared before writing, so a backend missing from the new details loses its
        // old entry. A failed fetch returns above and leaves storage as it was.
        val edit = prefs.edit().clear()
        info.archticsMember?.let { edit.putString(TMLoginApi.BackendName.ARCHTICS.name, Gson().toJson(it.toMemberInfo())) }
        info.hostMember?.let {
            // Host members are built the same way as archtics ones. The member id fills both
            // localId and id, resale and transfer are true, and the name joins the non-null first
            // and last names ("A" and "B" give "A B", "A" and null give "A"). Phone keeps its
            // default.
            edit.putString(TMLoginApi.BackendName.HOST.name, Gson().toJson(MemberInfo(it.memberId.orEmpty(), true, true, it.memberId.orEmpty(),
                listOfNotNull(it.firstName, it.lastName).joinToString(" "), it.email.orEmpty(), it.firstName.orEmpty(), it.lastName.orEmpty())))
        }
        // apply makes the new values visible to readers in this process at once and finishes the
        // disk write later.
        edit.apply()
        return true
    }

    fun clear() = prefs.edit().clear().apply()

    /** The member has no related accounts here, so there is no account to switch to nor a switch service. */
    fun getSwitchAccountServiceURL(): String? = null

    val logoutServiceURL: String? get() = null

    /**
     * Calls back at once, on the caller's thread, with false and no message.
     */
    fun doSwitchAccount(callback: (Boolean, String?) -> Unit) = callback(false, null)

    /** Whether the stored member differs from the one the last list was fetched for. */
    fun isMemberIdDirty(): Boolean = false

    /**
     * Returns the dirty flag itself, which is false, so no refresh runs.
     */
    fun refreshMemberInfoIfDirty(): Boolean = isMemberIdDirty()

    private fun TMMemberInfo.ArchticsMember.toMemberInfo() = MemberInfo(
        memberId.orEmpty(), true, true, memberId.orEmpty(), listOfNotNull(firstName, lastName).joinToString(" "), email.orEmpty(),
        firstName.orEmpty(), lastName.orEmpty()
    )

    companion object {
        @JvmStatic fun getInstance(): UserInfoManager = TicketsSdkKoinContext.koin.get()

        /** The account part of an archtics member id (`<team>.<account>.<suffix>`), else the id. */
        @JvmStatic fun getArchticsAccountId(memberId: String): String = memberId.split(".").let { if (it.size == 3) it[1] else memberId }
    }
}
