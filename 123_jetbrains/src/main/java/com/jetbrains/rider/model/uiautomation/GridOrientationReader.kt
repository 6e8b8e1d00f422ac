/*
 * Maps an Int ordinal read from the stream back to the GridOrientation constant at that index.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class GridOrientationReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer): Any {
        val _id = stream.readInt()
        // Inside run, lastIndex and get refer to the values array, and an ordinal outside
        // 0..lastIndex throws IllegalArgumentException.
        return GridOrientation.values().run { if (_id in 0..lastIndex) get(_id) else throw IllegalArgumentException("'${_id}' not in range of ${GridOrientation::class.simpleName} values: [0..${lastIndex}]") }
    }
}
