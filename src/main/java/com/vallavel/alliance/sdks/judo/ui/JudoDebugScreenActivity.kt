/*
 * Shows the SDK's identifiers and settings as "key: value" lines in a single TextView built in
 * code.
 */
package com.vallavel.alliance.sdks.judo.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import io.rover.sdk.core.Rover
import io.rover.sdk.core.platform.DeviceIdentificationInterface
import io.rover.sdk.core.privacy.PrivacyService

/** The inbox/experiences SDK's developer screen: its installation id, account and domains, and tracking mode. */
class JudoDebugScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // failableShared may be null, and then the installation id and tracking mode rows show the
        // placeholder.
        val rover = Rover.failableShared
        val params = CoreModule.env.roverParameters
        val rows = listOf(
            "Installation Id" to rover?.resolve(DeviceIdentificationInterface::class.java)?.installationIdentifier,
            "Account Token" to params.token,
            "Associated Domain" to params.roverAssociatedDomain,
            "Experiences Domain" to params.judoAssociatedDomain,
            "Tracking Mode" to rover?.resolve(PrivacyService::class.java)?.trackingMode?.name
        )
        setContentView(TextView(this).apply {
            // The padding is 32 pixels rather than dp, so it looks smaller on denser screens.
            setPadding(32, 32, 32, 32)
            // A null value reads as, for example, "Account Token: No Identifier".
            text = rows.joinToString("\n") { (key, value) -> "$key: ${value ?: "No Identifier"}" }
        })
    }
}
