// Stand-in for the push/inbox SDK's experiences module (io.rover.sdk:experiences): an experience opens as a plain
// screen naming its link and tells the screen-viewed callbacks; requests to the content host would carry the
// headers that authorize() adds (none is made here).
package io.rover.sdk.experiences

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import io.rover.sdk.core.Rover
import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container

class ExperiencesAssembler : Assembler {
    override fun assemble(container: Container) {}
}

data class ScreenViewDetails(val experienceName: String?, val experienceUrl: String?, val screenName: String?)

data class ButtonTapped(val experienceName: String?, val screenName: String?, val nodeName: String?)

class URLRequest(val url: String) {
    val headers = mutableMapOf<String, String>()
}

/** The header authorizers by URL pattern. */
val Rover.authorizers: MutableMap<String, (URLRequest) -> Unit>
    get() = authorizerMap.getOrPut(this) { mutableMapOf() }

private val authorizerMap = mutableMapOf<Rover, MutableMap<String, (URLRequest) -> Unit>>()

fun Rover.authorize(pattern: String, block: (URLRequest) -> Unit) { authorizers[pattern] = block }

fun Rover.registerScreenViewedCallback(callback: (ScreenViewDetails) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    callbacks.getOrPut("screenViewed") { mutableListOf() }.add(callback as (Any) -> Unit)
}

fun Rover.registerButtonTappedCallback(callback: (ButtonTapped) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    callbacks.getOrPut("buttonTapped") { mutableListOf() }.add(callback as (Any) -> Unit)
}

class ExperienceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.data?.toString()
        setContentView(TextView(this).apply { text = url; setPadding(32, 32, 32, 32) })
        val name = intent.data?.lastPathSegment ?: intent.data?.host
        Rover.failableShared?.callbacks?.get("screenViewed")?.forEach { it(ScreenViewDetails(name, url, name)) }
    }

    companion object {
        fun makeIntent(context: Context, uri: Uri): Intent =
            Intent(context, ExperienceActivity::class.java).setData(uri)
    }
}

/** An experience shown inside a screen: its link as text. */
@Composable
fun ExperienceComposable(uri: Uri) {
    Text(uri.toString())
}
