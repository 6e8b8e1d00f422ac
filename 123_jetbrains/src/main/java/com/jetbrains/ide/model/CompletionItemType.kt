/*
 * A one-constant enum marshalled like the other model enums, through its reader and writer
 * classes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class CompletionItemType {
    /**
     * Default has ordinal 0, the only value CompletionItemTypeReader accepts; any other ordinal
     * fails its range check.
     */
    Default;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<CompletionItemType> = FrameworkMarshallers.create(CompletionItemType::class, CompletionItemTypeReader() as (SerializationCtx, AbstractBuffer) -> CompletionItemType, CompletionItemTypeWriter() as (SerializationCtx, AbstractBuffer, CompletionItemType) -> Unit)
    }
}
