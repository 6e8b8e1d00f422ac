/*
 * Maps an Int ordinal read from the stream back to the HighlighterSeverity constant at that index.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class HighlighterSeverityReader: Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val i = stream.readInt()
        val values = HighlighterSeverity.values()
        // Any ordinal outside values.indices makes require throw IllegalArgumentException instead
        // of indexing out of bounds.
        require (i in values.indices) {"'$i' not in range of ${HighlighterSeverity::class.simpleName} values: [0..${values.lastIndex}]"}
        return values[i]
    }
}
