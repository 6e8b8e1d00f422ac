/*
 * Maps an Int ordinal back to a ScrollKind, and ScrollKind.marshaller pairs it with
 * ScrollKindWriter.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ScrollKindReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ord = stream.readInt()
        val values = ScrollKind.values()
        // Smart and Relative give the range 0..1, so reading -1 or 2 throws
        // IllegalArgumentException.
        if (ord < 0 || ord > values.lastIndex) throw IllegalArgumentException("'$ord' not in range of ScrollKind values: [0..${values.lastIndex}]")
        return values[ord]
    }
}
