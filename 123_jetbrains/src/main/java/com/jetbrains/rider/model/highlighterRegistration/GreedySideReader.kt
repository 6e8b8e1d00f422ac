/*
 * Maps an Int ordinal back to a GreedySide, and GreedySide.marshaller pairs it with
 * GreedySideWriter.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class GreedySideReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val index = stream.readInt()
        val values = GreedySide.values()
        // NONE, LEFT, RIGHT and BOTH give indices 0..3, so reading 4 throws
        // IllegalArgumentException with the range [0..3] in its message.
        if (index !in values.indices) throw IllegalArgumentException("'$index' not in range of ${GreedySide::class.simpleName} values: ${"[0.."+values.lastIndex+"]"}")
        return values[index]
    }
}
