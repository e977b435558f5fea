/*
 * The second-factor screen, reached through getIntent, which packs the api key, member id, queue
 * flag, MFA configuration and environment as extras.
 */
package com.dranotix.authenticationsdk.internal.mfa.presentation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment

/** The second-factor verification screen; `TMAuthentication.getMFAIntent` builds its intent. */
class MFAActivity : FragmentActivity() {
    companion object {
        /**
         * MfaConfiguration and the environment enum travel as Serializable extras; a reader must
         * use these same key strings.
         */
        fun getIntent(
            activity: Activity,
            apiKey: String,
            additionalProperties: Map<String, Any>,
            memberId: String,
            fromSmartQueue: Boolean,
            mfaConfiguration: TMApigeeConfig.MfaConfiguration,
            environment: TMXDeploymentEnvironment,
        ): Intent = Intent(activity, MFAActivity::class.java)
            .putExtra("API_KEY", apiKey)
            .putExtra("MEMBER_ID", memberId)
            .putExtra("FROM_SMART_QUEUE", fromSmartQueue)
            .putExtra("MFA_CONFIGURATION", mfaConfiguration)
            .putExtra("ENVIRONMENT", environment)
    }
}
