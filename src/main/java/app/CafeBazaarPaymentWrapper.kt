/*
 * Wraps one payment library client behind a single instance kept in the companion object. A
 * purchase starts with purchaseRequest, and the activity must pass its result to
 * activityResultHandler. On success, that handler posts the product id and purchase token to the
 * server's bazaar/verify path and shows a toast on the given activity. getInstance(application)
 * has to run first, because the no-argument getInstance returns null until then.
 */
package app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Toast
import ir.cafebazaar.poolakey.Payment
import ir.cafebazaar.poolakey.callback.PurchaseIntentCallback
import ir.cafebazaar.poolakey.callback.PurchaseQueryCallback
import ir.talneto.gajino.model.remote.Api

class CafeBazaarPaymentWrapper private constructor(application: Application) {
    private val payment = Payment(application)

    fun getPurchasedProducts(callback: PurchaseQueryCallback.() -> Unit) = payment.getPurchasedProducts(callback)

    fun purchaseRequest(
        productId: String, requestCode: Int, payload: String?, activity: Activity,
        callback: PurchaseIntentCallback.() -> Unit, dynamicPriceToken: String?
    ) = payment.purchaseProduct(activity, productId, requestCode, payload, dynamicPriceToken, callback)

    fun activityResultHandler(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        payment.onActivityResult(requestCode, resultCode, data) {
            // The product id string must hold an integer: text such as "pack1" makes toInt throw
            // NumberFormatException before anything is sent.
            purchaseSucceed { verifyCafeBazaarPayment(it.productId.toInt(), it.purchaseToken, activity) }
        }
    }

    fun verifyCafeBazaarPayment(productId: Int, purchaseToken: String, activity: Activity) {
        val body = mapOf("productId" to productId, "purchaseToken" to purchaseToken)
        Api.call<Any>("bazaar/verify", body, Any::class.java) { result ->
            val text = if (result != null) "خرید شما تایید شد" else "تایید خرید انجام نشد"
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private var instance: CafeBazaarPaymentWrapper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application): CafeBazaarPaymentWrapper? =
            instance ?: CafeBazaarPaymentWrapper(application).also { instance = it }

        @JvmStatic
        fun getInstance(): CafeBazaarPaymentWrapper? = instance
    }
}
