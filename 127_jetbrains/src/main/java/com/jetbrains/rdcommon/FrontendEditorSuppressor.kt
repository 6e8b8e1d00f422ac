/*
 * Counts outstanding suppression requests and reports itself released only while the count is
 * zero. suppressSendSelection holds one request for the span of a Lifetime, and forceRelease
 * zeroes the count at once. onRelease handlers run on the dispatch thread when released changes to
 * true.
 */
package com.jetbrains.rdcommon

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.map

class FrontendEditorSuppressor {
    /**
     * Number of active suppressions; never negative by the require check in the closing action.
     */
    private val requests = Property(0)

    val released: IPropertyView<Boolean> = requests.map { it == 0 }

    fun shouldSuppressSendSelection(): Boolean {
        return !released.value
    }

    fun suppressSendSelection(lifetime: Lifetime) {
        lifetime.bracket(
            {
                // The closing action does not use this return value.
                val oldVal = requests.value
                requests.value += 1
                oldVal
            },
            {
                require(requests.value >= 0) { "requests >= 0" }
                if (requests.value == 0) {
                    // Already released, e.g. by forceRelease
                    return@bracket
                }
                requests.value -= 1
            })
    }

    fun onRelease(lifetime: Lifetime, handler: () -> Unit) {
        released.change.advise(lifetime) {
            ApplicationManager.getApplication().assertIsDispatchThread()
            if (it) {
                handler()
            }
        }
    }

    /**
     * Releases all requests and returns whether the suppressor is released.
     */
    fun forceRelease(): Boolean {
        // If the count was non-zero, released turns true here and onRelease handlers fire.
        requests.set(0)
        return released.value
    }
}
