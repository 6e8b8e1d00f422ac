/*
 * Identifies a text control by the id of its document plus a tab index. The companion marshaller
 * writes the document id polymorphically and then the index as an int, and read consumes them in
 * that same order. Equality, hashing and printing are hand-written over both fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class TextControlId (val documentId: EditableEntityId, val tabIndex: Int) : IPrintable {
    companion object : IMarshaller<TextControlId> {
        override val _type: KClass<TextControlId> = TextControlId::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlId {
            // The document id is read as a polymorphic value, with the EditableEntityId companion
            // passed in. It must come first because write emits it before the index.
            val documentId = ctx.serializers.readPolymorphic<EditableEntityId>(ctx, buffer, EditableEntityId)
            val tabIndex = buffer.readInt()
            return TextControlId(documentId, tabIndex)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlId)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.documentId)
            buffer.writeInt(value.tabIndex)
        }
    }
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // The exact classes are compared here, not an is-check.
        if(other == null || other::class != this::class) return false
        
        other as TextControlId
        if (documentId != other.documentId) return false
        if (tabIndex != other.tabIndex) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // The hash combines the fields in declaration order. For example, a document hash of 2 and
        // a tabIndex of 3 give 0*31+2 = 2, then 2*31+3 = 65.
        __r = __r*31 + documentId.hashCode()
        __r = __r*31 + tabIndex.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("TextControlId (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("tabIndex = "); tabIndex.print(printer); println()
        }
        printer.print(")")
    }
}
