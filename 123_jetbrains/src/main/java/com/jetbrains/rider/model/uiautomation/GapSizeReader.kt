/*
 * Maps an Int ordinal back to a GapSize, and GapSize.marshaller pairs it with GapSizeWriter.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class GapSizeReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer): Any {
        val _id = stream.readInt()
        // Default, Small and Large give the range 0..2, so reading 3 or -1 throws
        // IllegalArgumentException.
        return GapSize.values().run { if (_id in 0..lastIndex) get(_id) else throw IllegalArgumentException("'${_id}' not in range of ${GapSize::class.simpleName} values: [0..${lastIndex}]") }
    }
}
