// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.base.RdBindableBase

/** A bindable holder of values: signals, properties, maps, lists and calls. */
abstract class RdReactiveBase : RdBindableBase() {
    var async: Boolean = false
    var master: Boolean = true
    var optimizeNested: Boolean = false

    /** Marks this side as the one that does not settle conflicting changes. */
    fun slave(): RdReactiveBase = apply { master = false }

    @JvmName("assignOptimizeNested")
    fun setOptimizeNested(value: Boolean) { optimizeNested = value }
}
