// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.lifetime

/** A lifetime that its owner ends. */
class LifetimeDefinition internal constructor() : Lifetime(false) {
    val lifetime: Lifetime get() = this

    fun terminate() = terminateCore()
}
