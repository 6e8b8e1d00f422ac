/*
 * Holds a summary entry as a required HTML text body plus optional HTML documentation, and
 * serializes it through a companion marshaller. The marshaller writes the body first and the
 * nullable documentation second, and read must take them in that same order or the fields would be
 * misread. Equality and hashing cover both fields and the exact runtime class, and print renders
 * both for IPrintable output.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class SummaryInfoItem (
    val htmlTextBody: String,
    val htmlDocumentationBody: String?,
) : IPrintable {

    companion object : IMarshaller<SummaryInfoItem> {
        override val _type: KClass<SummaryInfoItem> = SummaryInfoItem::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SummaryInfoItem  {
            val htmlTextBody = buffer.readString()
            // The documentation may be absent, so it is read with readNullable to match the
            // writeNullable call in write.
            val htmlDocumentationBody = buffer.readNullable { buffer.readString() }
            return SummaryInfoItem(htmlTextBody, htmlDocumentationBody)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SummaryInfoItem)  {
            buffer.writeString(value.htmlTextBody)
            buffer.writeNullable(value.htmlDocumentationBody) { buffer.writeString(it) }
        }


    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false

        other as SummaryInfoItem

        if (htmlTextBody != other.htmlTextBody) return false
        if (htmlDocumentationBody != other.htmlDocumentationBody) return false

        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + htmlTextBody.hashCode()
        // With htmlTextBody "a" (hash 97) and null documentation, the result is 97*31 + 0 = 3007.
        __r = __r*31 + if (htmlDocumentationBody != null) htmlDocumentationBody.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("SummaryInfoItem (")
        printer.indent {
            print("htmlTextBody = "); htmlTextBody.print(printer); println()
            print("htmlDocumentationBody = "); htmlDocumentationBody.print(printer); println()
        }
        printer.print(")")
    }
}
