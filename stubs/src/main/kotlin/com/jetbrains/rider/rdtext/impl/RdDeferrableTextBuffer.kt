// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl

import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.rdtext.impl.intrinsics.RdTextBufferState
import com.jetbrains.rider.rdtext.intrinsics.RdTextChange
import com.jetbrains.rider.rdtext.intrinsics.RdTextChangeKind
import com.jetbrains.rider.rdtext.intrinsics.TextBufferVersion
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.Signal

/** A shared text: the changes fired on it reach its advisers. */
open class RdDeferrableTextBuffer(val delegatedBy: RdTextBufferState) : RdBindableBase(), ISignal<RdTextChange> {
    private val changes = Signal<RdTextChange>()

    init {
        bindableChildren.add("state" to delegatedBy)
    }

    /** The changes made on this side so far. */
    var bufferVersion: TextBufferVersion = TextBufferVersion(0, 0)
        private set

    override fun fire(value: RdTextChange) {
        bufferVersion = bufferVersion.copy(master = bufferVersion.master + 1)
        changes.fire(value)
    }

    /** Replaces the whole text. */
    fun reset(text: String) = fire(RdTextChange(RdTextChangeKind.Reset, 0, "", text, text.length))
    override fun advise(lifetime: Lifetime, handler: (RdTextChange) -> Unit) = changes.advise(lifetime, handler)
}
