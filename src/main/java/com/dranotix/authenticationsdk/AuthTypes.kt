/*
 * Declares the SDK's shared data: backend identifiers, stored tokens, the remote configuration
 * tree and the member's account details. The configuration parts that ride in intents to the
 * sign-in screen (Base, ModernAccounts) extend SerializableParcel. That gives them one
 * Java-serialization path that parcels them and also lets them nest inside the Serializable
 * TMApigeeConfig. Tokens arrive from the token endpoint as AuthToken and leave the SDK as
 * TMAuthToken, while AccessTokenData carries access tokens back from the sign-in screen. Either
 * and Error form the result type of calls that can fail.
 */
package com.dranotix.authenticationsdk

import android.os.Parcel
import android.os.Parcelable
import com.dranotix.authenticationsdk.internal.external.TMAuthToken
import java.io.Serializable

/** The backends that hold a member's tokens. */
enum class AuthSource { HOST, ARCHTICS, MFX, SPORTXR }

/**
 * Taken by the build path together with the region, and put into the MFA screen's intent as a
 * Serializable enum.
 */
enum class TMXDeploymentEnvironment { Production, Preprod, Staging }

enum class TMXDeploymentRegion { US, UK }

/** A backend that an outside token signs in to (`TMAuthentication.login`). */
data class BackendService(val source: AuthSource)

/** A stored token of one backend; [expiresAt] in epoch seconds (UTC). */
data class AuthToken(
    val accessToken: String,
    val refreshToken: String?,
    val idToken: String?,
    val hmacUserId: String?,
    val doNotSell: Boolean,
    val isExternalToken: Boolean,
    val expiresAt: Long?,
) {
    /**
     * Drops doNotSell and isExternalToken and passes the other five fields unchanged, so expiresAt
     * stays in epoch seconds.
     */
    fun toTMAuthToken() = TMAuthToken(accessToken, refreshToken, idToken, hmacUserId, expiresAt)
}

/** Parcels a [Serializable] value by serializing it, so the sign-in parameters travel in intents as written. */
abstract class SerializableParcel : Parcelable, Serializable {
    override fun describeContents() = 0
    /**
     * Writes the whole object through Java serialization, so every non-transient field travels,
     * including nested Serializable values; the flags are ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    /**
     * Reads back a parcel written by writeToParcel. Each subclass exposes one as its CREATOR and
     * passes its own class, so the value read is cast to that type.
     */
    class Creator<T : SerializableParcel>(private val type: Class<T>) : Parcelable.Creator<T> {
        // Passing the type's class loader lets the subclass be found when another component reads
        // the parcel. A null read makes the non-null assertion throw NullPointerException, and a
        // value of another class makes the cast throw ClassCastException.
        override fun createFromParcel(source: Parcel): T = type.cast(source.readSerializable(type.classLoader, type))!!
        // A reflective array of T stands in for generic array creation, which Kotlin cannot do for
        // an erased type parameter.
        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
    }
}

/** The tokens that the sign-in screen hands back (`ACCESS_TOKEN_DATA`). */
data class AccessTokenData(
    val archticsAccessToken: String = "",
    val hostAccessToken: String? = null,
    val mfxAccessToken: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order here must match the reads in CREATOR: three strings, archtics first.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(archticsAccessToken)
        dest.writeString(hostAccessToken)
        dest.writeString(mfxAccessToken)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AccessTokenData> {
            // A null first string becomes empty, matching the non-null archticsAccessToken; the
            // other two stay null.
            override fun createFromParcel(source: Parcel) =
                AccessTokenData(source.readString().orEmpty(), source.readString(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<AccessTokenData>(size)
        }
    }
}

enum class LoginFlow { ModernAccounts }

/** The remote configuration's base part: locale, logo, feature flags, and the sign-in's options. */
data class Base(
    val loginFlow: LoginFlow = LoginFlow.ModernAccounts,
    val localeString: String? = null,
    val logoURL: String? = null,
    val barcodeV2Enabled: Boolean = false,
    val prefetchTicketsEnabled: Boolean = false,
    val timePool: String? = null,
    val assignFlowLearnMoreURLs: Map<String, String>? = null,
    val quickLoginDisabled: Boolean = false,
    val allowTeamToHostSystemExchange: Boolean = false,
) : SerializableParcel() {
    /**
     * The platform looks up the CREATOR field by reflection to rebuild a Parcelable, so reading
     * this extra back depends on it.
     */
    companion object {
        @JvmField val CREATOR = Creator(Base::class.java)
    }
}

/** One backend's sign-in service: its client, the sign-in page's host and the redirect scheme that brings the code back. */
data class ModernAccountsData(
    val consumerKey: String,
    val clientId: String?,
    val redirectScheme: String?,
    val loginUrl: String,
    val source: AuthSource,
) : Serializable {
    /**
     * Kept out of the primary constructor, so equals, hashCode and copy ignore it and a copy
     * starts with a null openId. Java serialization still carries it.
     */
    var openId: String? = null
        private set

    /**
     * The only way to set openId from outside; UrlBuilder adds the value to the sign-in address as
     * open_id.
     */
    fun setOpenId(openId: String) {
        this.openId = openId
    }
}

/** The sign-in services of the backends that this team uses. */
data class ModernAccounts(
    val host: ModernAccountsData? = null,
    val archtics: ModernAccountsData? = null,
    val mfx: ModernAccountsData? = null,
) : SerializableParcel() {
    companion object {
        @JvmField val CREATOR = Creator(ModernAccounts::class.java)
    }
}

data class SportXR(
    val consumerKey: String?,
    val tenantId: String?,
    val redirectScheme: String?,
    val scope: String?,
    val cookieName: String?,
    val cookieDomains: List<String>?,
) : Serializable

data class VenueSuppressionRule(
    val venueDiscoveryIds: List<String>?,
    val appUrl: String?,
    val appName: String?,
    val ruleIdentifier: String?,
) : Serializable

/** The remote configuration of a team's tickets service. */
data class TMApigeeConfig(
    val base: Base = Base(),
    val modernAccounts: ModernAccounts? = null,
    val federated: Federated? = null,
    val sportXR: SportXR? = null,
    val mfaConfiguration: MfaConfiguration? = null,
    val analytics: Analytics = Analytics(),
    val fanEducation: FanEducation = FanEducation(),
    val gameday: GameDay = GameDay(),
    val forceHostWebTransfer: Boolean = false,
    val forceArchticsWebTransfer: Boolean = false,
    val forceMicroflexWebTransfer: Boolean = false,
    val createExternalGuestUser: Boolean? = null,
    val shouldUseICCPTicketsFetch: Boolean? = null,
    val venueUnsuppressRuleIdentifier: String? = null,
    val venueSuppressionRule: List<VenueSuppressionRule>? = null,
    val upsellAddOnsEnabled: Boolean? = null,
    val sellManageListingsOverrideURL: String? = null,
    val forceEventsDesignVersion: String? = null,
    val enableCMSModules: Boolean = false,
    private val safetixDeviceBindingEnabled: Boolean? = null,
    private val transferEnabled: Boolean? = true,
    private val sellButtonHidden: Boolean? = null,
) : Serializable {
    data class Federated(val archtics: FederatedBackend? = null) : Serializable
    data class FederatedBackend(val consumerKey: String?) : Serializable
    data class MfaConfiguration(
        val mfaHostEnabled: Boolean = false,
        val mfaArchticsEnabled: Boolean = false,
        val mfaMicroflexEnabled: Boolean = false,
        val mfaBarcodeEnabled: Boolean = false,
    ) : Serializable
    data class Analytics(val enabled: Boolean = false, val batchSize: Int = 10) : Serializable
    data class FanEducation(
        val resaleTipEnabled: Boolean = false,
        val hexBackgroundColor: String? = null,
        val hexTintColor: String? = null,
    ) : Serializable
    data class GameDay(val enabled: Boolean = false, val redirectURL: String? = null) : Serializable

    /**
     * These three flags are private in the constructor and read only through these getters. Null
     * means the configuration left the flag unset, except transferEnabled, which defaults to true.
     */
    fun isSafetixDeviceBindingEnabled(): Boolean? = safetixDeviceBindingEnabled
    fun isTransferEnabled(): Boolean? = transferEnabled
    fun isSellButtonHidden(): Boolean? = sellButtonHidden
}

/** A result that holds either data or an error. */
sealed class Either<out E, out D> {
    /**
     * Nothing on the unused side lets a Data<D> stand for any Either<E, D>, because both
     * parameters are covariant.
     */
    data class Data<D>(val data: D) : Either<Nothing, D>()
    data class Error<E>(val error: E) : Either<E, Nothing>()

    val isData: Boolean get() = this is Data

    /**
     * Gives null for an Error and also for a Data that holds null, so a null result alone does not
     * tell the two apart.
     */
    fun getOrNull(): D? = (this as? Data)?.data
}

/** A failed call: the HTTP code, if any, and its message. */
data class Error(val code: Int? = null, val message: String? = null)

/** The member's accounts on each backend (`member/account/details.json`). */
data class TMMemberInfo(
    val archticsMember: ArchticsMember? = null,
    val hostMember: HostMember? = null,
    val sportXRMember: SportXRMember? = null,
    val mfxMember: MfxMember? = null,
) {
    /**
     * The three backend member types share one shape; hMacId is null when the details omit it.
     */
    data class ArchticsMember(val memberId: String?, val firstName: String?, val lastName: String?, val email: String?, val hMacId: String? = null)
    data class HostMember(val memberId: String?, val firstName: String?, val lastName: String?, val email: String?, val hMacId: String? = null)
    data class MfxMember(val memberId: String?, val firstName: String?, val lastName: String?, val email: String?, val hMacId: String? = null)
    /**
     * Unlike the others, the sportXR member carries no member id.
     */
    data class SportXRMember(val firstName: String?, val lastName: String?, val email: String?)
}
