/*
 * Represents one color scheme entry, made of an attribute id, an inherited flag and optional
 * IdeaTextAttributes, and marshals it through a buffer with the companion object. write sends the
 * id through the context's interning helpers, then the flag, then the nullable attributes. read
 * mirrors that order exactly. equals, hashCode and print cover all three fields and treat a null
 * attributes value as a regular case.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ColorsSchemeEntry (
    val attributeId: String,
    val isInherited: Boolean,
    val attributes: IdeaTextAttributes?
) : IPrintable {

    companion object : IMarshaller<ColorsSchemeEntry> {
        override val _type: KClass<ColorsSchemeEntry> = ColorsSchemeEntry::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ColorsSchemeEntry  {
            // The id is read with readInterned so that it pairs with writeInterned in write. The
            // lambda only supplies how to read the raw string.
            val attributeId = ctx.readInterned(buffer) { _, _ -> buffer.readString() }
            val isInherited = buffer.readBool()
            // readNullable pairs with writeNullable in write, so a null attributes value is
            // carried back as null.
            val attributes = buffer.readNullable { IdeaTextAttributes.read(ctx, buffer) }
            return ColorsSchemeEntry(attributeId, isInherited, attributes)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ColorsSchemeEntry)  {
            ctx.writeInterned(buffer, value.attributeId) { _, _, internedValue -> buffer.writeString(internedValue) }
            buffer.writeBool(value.isInherited)
            buffer.writeNullable(value.attributes) { IdeaTextAttributes.write(ctx, buffer, it) }
        }
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // equal only to instances of exactly the same runtime class
        if (other == null || other::class != this::class) return false

        other as ColorsSchemeEntry

        if (attributeId != other.attributeId) return false
        if (isInherited != other.isInherited) return false
        if (attributes != other.attributes) return false

        return true
    }

    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + isInherited.hashCode()
        // Null attributes contribute 0. With id hash a and attributes hash c, the result is 961a +
        // 31*1231 + c when isInherited is true, and uses 1237 in place of 1231 when it is false.
        __r = __r*31 + if (attributes != null) attributes.hashCode() else 0
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ColorsSchemeEntry (")
        printer.indent {
            print("attributeId = "); attributeId.print(printer); println()
            print("isInherited = "); isInherited.print(printer); println()
            print("attributes = "); attributes.print(printer); println()
        }
        printer.print(")")
    }
}
