// Stand-in for the customtabs helper library, which no registry here serves.
package saschpe.android.customtabs

import android.content.Context
import android.content.Intent
import android.net.Uri

object CustomTabsHelper {
    interface CustomTabFallback {
        fun openUri(context: Context?, uri: Uri?)
    }

    fun openCustomTab(context: Context, uri: Uri, fallback: CustomTabFallback) {
        val browser = context.packageManager
            .queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
            .firstOrNull()?.serviceInfo?.packageName ?: return fallback.openUri(context, uri)
        // Starts a plain VIEW intent, unlike the library, which launches a CustomTabsIntent.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(browser))
    }
}
