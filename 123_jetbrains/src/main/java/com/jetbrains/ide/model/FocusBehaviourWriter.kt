/*
 * Writes a FocusBehaviour as its int ordinal, Focus as 0 and NoFocus as 1, which
 * FocusBehaviourReader maps back.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class FocusBehaviourWriter : Function3<SerializationCtx, AbstractBuffer, FocusBehaviour, Unit> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, value: FocusBehaviour)  {
        stream.writeInt(value.ordinal)
    }
    
}
