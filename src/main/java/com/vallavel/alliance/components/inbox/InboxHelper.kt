package com.vallavel.alliance.components.inbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IFragmentProvider
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The inbox deep links (the combined inbox and one per messaging SDK) and the unread count. */
object InboxHelper {

    private val inboxHosts = setOf("inbox", "sfmc_inbox", "lava_inbox", "rover_inbox")

    fun isInboxView(host: String): Boolean = host in inboxHosts

    /** Opens the inbox of that host under a toolbar; the host picks the provider the inbox loads. */
    fun openInboxView(context: Context, host: String, uri: Uri, bundle: Bundle) {
        FragmentProvider.get(context).registerOverrideFragmentProvider(host, object : IFragmentProvider {
            override fun create(args: Bundle) = CombinedInboxFragment.create(args.apply { putString("component_lookup_key", host) })
        })
        context.startActivity(Intent(context, ComponentToolbarActivity::class.java).apply {
            putExtras(bundle)
            putExtra("component_key", host)
        })
    }

    /** The unread messages of every push provider that counts its inbox, added up. */
    suspend fun getCombinedInboxCount(): Int =
        ProviderManager.getNotificationProviders().filter { it.supportsInboxCount }.sumOf { provider ->
            suspendCancellableCoroutine<Int> { cont -> provider.getUnreadMessageCount { if (cont.isActive) cont.resume(it) } }
        }
}
