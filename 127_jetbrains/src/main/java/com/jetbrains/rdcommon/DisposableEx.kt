/*
 * Exposes a Lifetime as an empty Disposable, so Disposer-based APIs can follow that lifetime.
 */
package com.jetbrains.rdcommon

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.util.lifetime.Lifetime

fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable {
    val d = object : Disposable {
        override fun dispose() {
        }

        override fun toString(): String {
            return debugName
        }
    }
    // When the lifetime ends, Disposer.dispose runs on d, which also disposes anything registered
    // under it.
    add { Disposer.dispose(d) }
    return d
}
