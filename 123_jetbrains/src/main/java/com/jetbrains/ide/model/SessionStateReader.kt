/*
 * Maps an Int ordinal back to a SessionState, and SessionState.marshaller pairs it with
 * SessionStateWriter.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class SessionStateReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = SessionState.values()
        // FullItemsPrepared is 0 and Closed is 1, so any other Int makes require throw
        // IllegalArgumentException.
        require(ordinal in 0..values.lastIndex) {
            "'$ordinal' not in range of ${SessionState::class.simpleName} values: [0..${values.lastIndex}]"
        }
        return values[ordinal]
    }
}
