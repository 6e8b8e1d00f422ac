// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import java.util.concurrent.atomic.AtomicInteger

/** Gives new ids under a parent id, counting up. */
class Identities : IIdentities {
    private val counter = AtomicInteger()
    override fun next(parent: RdId): RdId = parent.mix(counter.incrementAndGet())
}
