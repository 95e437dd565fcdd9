// A stand-in for the Poolakey (Cafe Bazaar billing) SDK, which is not served here: a purchased product.
package ir.cafebazaar.poolakey.entity

data class PurchaseInfo(val orderId: String, val purchaseToken: String, val productId: String)
