/*
 * Carries the data for registering one highlighter: an attribute id, a demo text tag, an optional
 * highlight info type and its properties. The companion marshaller writes the fields in
 * declaration order and reads them back in the same order, so read and write must change together.
 * equals, hashCode and print all cover the same four fields.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class HighlighterRegistrationPack (
    val attributeId: String,
    val demoTextTag: String,
    val infoType: IdeaHighlightInfoType?,
    val properties: HighlighterProperties
) : IPrintable {
    //companion
    
    companion object : IMarshaller<HighlighterRegistrationPack> {
        override val _type: KClass<HighlighterRegistrationPack> = HighlighterRegistrationPack::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterRegistrationPack  {
            val attributeId = buffer.readString()
            val demoTextTag = buffer.readString()
            // A leading boolean marks whether infoType follows on the buffer; false yields null
            // and nothing more is read for this field.
            val infoType = if (buffer.readBoolean()) IdeaHighlightInfoType.read(ctx, buffer) else null
            val properties = HighlighterProperties.read(ctx, buffer)
            return HighlighterRegistrationPack(attributeId, demoTextTag, infoType, properties)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterRegistrationPack)  {
            buffer.writeString(value.attributeId)
            buffer.writeString(value.demoTextTag)
            // writeNullable puts the presence flag that read checks at this same position,
            // followed by the value only when it is not null.
            buffer.writeNullable(value.infoType) { v -> IdeaHighlightInfoType.write(ctx, buffer, v) }
            HighlighterProperties.write(ctx, buffer, value.properties)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Classes must match exactly, so an instance of a different class never equals this one,
        // even when its fields match.
        if (other == null || other::class != this::class) return false
        
        other as HighlighterRegistrationPack
        
        if (attributeId != other.attributeId) return false
        if (demoTextTag != other.demoTextTag) return false
        if (infoType != other.infoType) return false
        if (properties != other.properties) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each field folds in as r*31 + hash; with field hashes 1, 2, 0, 3 the result is
        // ((1*31+2)*31+0)*31+3 = 31716, and Int overflow simply wraps.
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + demoTextTag.hashCode()
        // A null infoType contributes 0, the same as a value whose hash is 0.
        __r = __r*31 + if (infoType != null) infoType.hashCode() else 0
        __r = __r*31 + properties.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("HighlighterRegistrationPack (")
        printer.indent {
            print("attributeId = "); attributeId.print(printer); println()
            print("demoTextTag = "); demoTextTag.print(printer); println()
            print("infoType = "); infoType.print(printer); println()
            print("properties = "); properties.print(printer); println()
        }
        printer.print(")")
    }
}
