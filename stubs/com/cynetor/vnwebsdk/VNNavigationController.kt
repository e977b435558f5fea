// Stand-in for the web-ordering SDK's navigation (see CyneTorWeb.kt): each ordering page is a web view at
// VN_WEB_URL with the page's query.
package com.cynetor.vnwebsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.ui.VNWebViewActivity

object VNNavigationController {
    fun showFnB(activity: Activity) = show(activity, ProductType.FOOD)

    fun showMerchandise(activity: Activity) = show(activity, ProductType.MERCHANDISE)

    fun showExperiences(activity: Activity) = show(activity, ProductType.EXPERIENCE)

    private fun show(activity: Activity, type: ProductType) {
        val color = ContextCompat.getColor(activity, R.color.vnColorPrimary) and 0xffffff
        activity.startActivity(
            getWebviewIntent(
                DeepLinkConfig(
                    user = CyneTorWeb.currentUser,
                    productType = type,
                    platform = "android",
                    bearerToken = CyneTorWeb.getBearerToken(activity),
                    primaryColor = "#%06x".format(color),
                ),
                activity
            )
        )
    }

    /** The web view on the page that the config names: its deep link under VN_WEB_URL, else its product type's page. */
    fun getWebviewIntent(config: DeepLinkConfig, context: Context): Intent {
        val base = context.getString(R.string.VN_WEB_URL).trimEnd('/')
        val page = Uri.parse(base + (config.deeplink ?: "/")).buildUpon()
        config.productType?.let { if (config.deeplink == null) page.appendQueryParameter("productType", it.value) }
        listOf(
            "eventUuid" to config.eventUuid, "menuUuid" to config.menuUuid, "itemUuid" to config.itemUuid,
            "variantUuid" to config.variantUuid, "platform" to config.platform, "primaryColor" to config.primaryColor,
            "onPrimaryColor" to config.onPrimaryColor,
        ).forEach { (key, value) -> if (value != null) page.appendQueryParameter(key, value) }
        return Intent(context, VNWebViewActivity::class.java)
            .putExtra(VNWebViewActivity.URL, page.build().toString())
            .putExtra(VNWebViewActivity.BEARER_TOKEN, config.bearerToken)
    }
}
