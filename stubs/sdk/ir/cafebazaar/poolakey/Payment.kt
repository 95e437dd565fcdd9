// A stand-in for the Poolakey (Cafe Bazaar billing) SDK, which is not served here: no store app, so nothing is bought.
package ir.cafebazaar.poolakey

import android.app.Activity
import android.content.Context
import android.content.Intent
import ir.cafebazaar.poolakey.callback.PurchaseCallback
import ir.cafebazaar.poolakey.callback.PurchaseIntentCallback
import ir.cafebazaar.poolakey.callback.PurchaseQueryCallback
import ir.cafebazaar.poolakey.entity.PurchaseInfo

class Payment(context: Context) {
    fun getPurchasedProducts(callback: PurchaseQueryCallback.() -> Unit) {
        PurchaseQueryCallback().apply(callback).succeed(synchronized(purchases) { purchases.toList() })
    }

    fun purchaseProduct(
        activity: Activity, productId: String, requestCode: Int, payload: String?, dynamicPriceToken: String?,
        callback: PurchaseIntentCallback.() -> Unit
    ) {
        PurchaseIntentCallback().apply(callback)
            .failed(IllegalStateException("The store app is not installed: billing is not available here"))
    }

    /** Reads a store result (extras orderId, purchaseToken, productId); only a paid one is reported. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: PurchaseCallback.() -> Unit) {
        val token = data?.getStringExtra("purchaseToken")
        if (resultCode == Activity.RESULT_OK && token != null)
            PurchaseCallback().apply(callback)
                .succeed(PurchaseInfo(data.getStringExtra("orderId") ?: "", token, data.getStringExtra("productId") ?: ""))
    }

    companion object {
        @JvmStatic
        val purchases = mutableListOf<PurchaseInfo>()
    }
}
