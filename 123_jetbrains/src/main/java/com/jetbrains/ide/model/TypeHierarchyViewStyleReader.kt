/*
 * Maps an Int ordinal read from the stream back to the TypeHierarchyViewStyle constant at that
 * index.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class TypeHierarchyViewStyleReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        // getOrNull yields null for any out-of-range ordinal, and the elvis turns that null into
        // IllegalArgumentException.
        return TypeHierarchyViewStyle.values().getOrNull(ordinal) ?: throw IllegalArgumentException("'$ordinal' not in range of ${TypeHierarchyViewStyle::class.simpleName} values: [${TypeHierarchyViewStyle.values().indices}]")
    }
}
