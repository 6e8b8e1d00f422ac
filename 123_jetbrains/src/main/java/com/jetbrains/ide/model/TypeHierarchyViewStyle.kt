/*
 * Defines the three type hierarchy view styles and binds them to one marshaller built from the
 * matching reader and writer classes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class TypeHierarchyViewStyle {
    /**
     * Wire values are Hierarchy 0, Supertypes 1 and Subtypes 2; the reader rejects 3 or any
     * negative.
     */
    Hierarchy, Supertypes, Subtypes;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<TypeHierarchyViewStyle> = FrameworkMarshallers.create(TypeHierarchyViewStyle::class, TypeHierarchyViewStyleReader() as (SerializationCtx, AbstractBuffer) -> TypeHierarchyViewStyle, TypeHierarchyViewStyleWriter() as (SerializationCtx, AbstractBuffer, TypeHierarchyViewStyle) -> Unit)
    }
}
