// A stand-in for the Poolakey (Cafe Bazaar billing) SDK, which is not served here: purchase flow callbacks.
package ir.cafebazaar.poolakey.callback

class PurchaseIntentCallback {
    internal var began: () -> Unit = {}
    internal var failed: (Throwable) -> Unit = {}

    fun purchaseFlowBegan(block: () -> Unit) {
        began = block
    }

    fun failedToBeginFlow(block: (Throwable) -> Unit) {
        failed = block
    }
}
