// A stand-in for the Poolakey (Cafe Bazaar billing) SDK, which is not served here: purchase result callbacks.
package ir.cafebazaar.poolakey.callback

import ir.cafebazaar.poolakey.entity.PurchaseInfo

class PurchaseCallback {
    internal var succeed: (PurchaseInfo) -> Unit = {}

    fun purchaseSucceed(block: (PurchaseInfo) -> Unit) {
        succeed = block
    }
}
