/*
 * Writes an enum value as its ordinal Int, which TypeHierarchyViewStyleReader indexes back into
 * the constant list.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class TypeHierarchyViewStyleWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer, v: Any) {
        val x = v as Enum<*>
        stream.writeInt(x.ordinal)
    }
}
