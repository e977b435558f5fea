/*
 * Opens the SDK web view for deep links whose host contains "vn" and whose path is /rvc or
 * /rvc/menu. canHandleDeepLink is the gate, and handleDeepLink checks it again before doing
 * anything. handleDeepLink then turns "pt" into a ProductType and builds a DeepLinkConfig based on
 * the exact path. It starts the activity returned by VNNavigationController.getWebviewIntent. The
 * user, bearer token, payment flag and seat data are read from CyneTorWeb each time a link is
 * handled, so each launch uses their current values.
 */
package com.cynetor.vnwebsdk.deeplink

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.DeepLinkConfig
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.util.whenAllNotNull

class VNRVCDeepLinkHandler : VNDeepLinkable {
  override fun canHandleDeepLink(uri: Uri): Boolean {
    // Any path that starts with "/rvc" passes this test, such as "/rvc/x", but handleDeepLink acts
    // only on the exact paths "/rvc" and "/rvc/menu" and ignores the rest.
    return (uri.host!!.indexOf("vn") >= 0) && (uri.path!!
      .startsWith("/rvc") || uri.path!!
      .startsWith("/rvc/menu")) && uri.queryParameterNames
      .contains("pt")
  }

  override fun handleDeepLink(
    view: View,
    uri: Uri,
    context: Context
  ) {
    // The check runs again because a caller can invoke handleDeepLink without calling
    // canHandleDeepLink first.
    if (!canHandleDeepLink(uri)) return

    // "pt" must name a ProductType constant once upper-cased, or the link is ignored.
    val type: ProductType = try {
      // For example, pt=food is looked up as FOOD.
      ProductType.valueOf(uri.getQueryParameter("pt")!!.uppercase())
    } catch (e: IllegalArgumentException) {
      // Returning from inside the try expression leaves handleDeepLink, so no activity is started.
      return
    }
    // The match is exact, so a trailing slash such as "/rvc/" matches neither branch.
    when (uri.path) {
      "/rvc" -> {
        val nwt = uri.getQueryParameter("f_nwt")
        val st = uri.getQueryParameter("f_st")
        val l = uri.getQueryParameter("f_l")
        val c = uri.getQueryParameter("f_c")
        // When at least one filter parameter is present, the web view opens a built URL; otherwise
        // it opens with just the product type.
        if (listOfNotNull(nwt, st, l, c).size > 0) {
          // For example, pt=food&f_nwt=0&f_st=open builds "/?productType=" + type.value +
          // "&f_nwt=true&f_st=open".
          var stringUrl = "/?productType=${type.value}"
          if (nwt != null) {
            // Only the presence of f_nwt counts, and its value is ignored.
            stringUrl += "&f_nwt=true"
          }
          if (st != null) {
            stringUrl += "&f_st=${st}"
          }
          if (l != null) {
            stringUrl += "&f_l=${l}"
          }
          if (c != null) {
            stringUrl += "&f_c=${c}"
          }
          context.startActivity(
            VNNavigationController.getWebviewIntent(
              DeepLinkConfig(
                user = CyneTorWeb.currentUser,
                deeplink = stringUrl,
                platform = "android",
                bearerToken = CyneTorWeb.getBearerToken(context),
                externalWebview = CyneTorWeb.isExternalPaymentProcessor.toString(),
                webViewStyle = context.getString(R.string.vn_app_version),
                primaryColor = "#%06x".format(
                  ContextCompat.getColor(
                    context,
                    R.color.vnColorPrimary
                  ) and 0xffffff
                ),
                onPrimaryColor = "#%06x".format(
                  ContextCompat.getColor(
                    context,
                    R.color.vnColorOnPrimary
                  ) and 0xffffff
                ),
                sectionRowSeat = CyneTorWeb.sectionRowSeat
              ),
              context
            )
          )
        } else {
          // This launch uses the same settings as the filtered branch, but passes productType
          // instead of a deeplink string.
          context.startActivity(
            VNNavigationController.getWebviewIntent(
              DeepLinkConfig(
                user = CyneTorWeb.currentUser,
                productType = type,
                platform = "android",
                bearerToken = CyneTorWeb.getBearerToken(context),
                externalWebview = CyneTorWeb.isExternalPaymentProcessor.toString(),
                webViewStyle = context.getString(R.string.vn_app_version),
                primaryColor = "#%06x".format(
                  ContextCompat.getColor(
                    context,
                    R.color.vnColorPrimary
                  ) and 0xffffff
                ),
                onPrimaryColor = "#%06x".format(
                  ContextCompat.getColor(
                    context,
                    R.color.vnColorOnPrimary
                  ) and 0xffffff
                ),
                sectionRowSeat = CyneTorWeb.sectionRowSeat
              ), context
            )
          )
        }
      }
      "/rvc/menu" -> {
        val mid = uri.getQueryParameter("mid")
        val eid = uri.getQueryParameter("eid")
        val iid = uri.getQueryParameter("iid")
        // The "vid" parameter becomes variantUuid, while eid and iid may be null and are passed
        // through as null.
        val iid2 = uri.getQueryParameter("vid")
        // Opens the menu web view only when a menu id is present
        whenAllNotNull(listOf(mid)) {
          context.startActivity(
            VNNavigationController.getWebviewIntent(
              DeepLinkConfig(
                productType = type,
                eventUuid = eid,
                menuUuid = mid,
                itemUuid = iid,
                variantUuid = iid2,
                user = CyneTorWeb.currentUser,
                platform = "android",
                bearerToken = CyneTorWeb.getBearerToken(context),
                externalWebview = CyneTorWeb.isExternalPaymentProcessor.toString(),
                webViewStyle = context.getString(R.string.vn_app_version),
                primaryColor = "#%06x".format(
                  ContextCompat.getColor(
                    context,
                    R.color.vnColorPrimary
                  ) and 0xffffff
                ),
                onPrimaryColor = "#%06x".format(
                  ContextCompat.getColor(
                    context,
                    R.color.vnColorOnPrimary
                  ) and 0xffffff
                ),
                sectionRowSeat = CyneTorWeb.sectionRowSeat
              ), context
            )
          )
        }
      }
    }
  }
}
