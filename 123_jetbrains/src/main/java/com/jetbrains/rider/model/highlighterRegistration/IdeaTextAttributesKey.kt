/*
 * Pairs a required external name with an optional fallback name. Marshals them as a plain string
 * followed by a flag-guarded string, and reads them back in the same order. Print shows both
 * fields, one per indented line.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class IdeaTextAttributesKey (
    val externalName : String,
    val fallback : String?
) : IPrintable {
    companion object : IMarshaller<IdeaTextAttributesKey> {
        override val _type = IdeaTextAttributesKey::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaTextAttributesKey = IdeaTextAttributesKey(
            buffer.readString(),
            if (buffer.readBoolean()) buffer.readString() else null
        )

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaTextAttributesKey) = value.run {
            buffer.writeString(externalName)
            // A null fallback writes only the false flag, so read returns null without consuming
            // another string.
            buffer.writeNullable(fallback) { buffer.writeString(it) }
        }

    }
    override fun print(printer: PrettyPrinter) {
        printer.println("IdeaTextAttributesKey (")
        printer.indent {
            print("externalName = "); externalName.print(printer); println()
            print("fallback = "); fallback.print(printer); println()
        }
        printer.print(")")
    }
}
