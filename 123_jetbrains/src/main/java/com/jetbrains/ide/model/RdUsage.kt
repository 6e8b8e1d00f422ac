/*
 * Carries one usage entry as an immutable value: the base usage fields from RdUsageBase plus a
 * rich-text display name. The companion marshaller writes the base fields, then the group list,
 * and puts displayName last, although the constructor takes it first; read mirrors that order.
 * equals, hashCode and print all walk the same ten fields, and toString renders the printed form
 * on one line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * displayName is the only property declared here; the other nine parameters go straight to
 * RdUsageBase, whose properties the marshaller and equals read back.
 */
class RdUsage(
    val displayName: ModelRichText,
    index: Int,
    text: String,
    isAccessedForReading: Boolean,
    isAccessedForWriting: Boolean,
    startOffset: Int,
    endOffset: Int,
    fileId: EditableEntityId?,
    icon: Icon?,
    groups: List<RdUsageGroup>
) : RdUsageBase(
    index,
    text,
    isAccessedForReading,
    isAccessedForWriting,
    startOffset,
    endOffset,
    fileId,
    icon,
    groups
)
 {
    //companion
    
    companion object : IMarshaller<RdUsage> {
        override val _type: KClass<RdUsage> = RdUsage::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsage  {
            val index = buffer.readInt()
            
            // text goes through the context's interned-string path, so write must use the matching
            // writeStringInterned call.
            val text = ctx.readStringInterned(buffer)
            
            val isAccessedForReading = buffer.readBool()
            val isAccessedForWriting = buffer.readBool()
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            // Each nullable reference is read under a presence marker; only when it is present is
            // the polymorphic serializer asked to decode the concrete EditableEntityId or Icon
            // subtype.
            val fileId: EditableEntityId? = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, EditableEntityId) }
            val icon: Icon? = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, Icon) }
            
            val groups = buffer.readList { RdUsageGroup.read(ctx, buffer) }
            
            // displayName comes last in the stream, matching write, even though it is the first
            // constructor argument.
            val displayName = ModelRichText.read(ctx, buffer)
            
            return RdUsage(displayName, index, text, isAccessedForReading, isAccessedForWriting, startOffset, endOffset, fileId, icon, groups)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsage)  {
            buffer.writeInt(value.index)
            
            ctx.writeStringInterned(buffer, (value.text))
            
            buffer.writeBool(value.isAccessedForReading)
            buffer.writeBool(value.isAccessedForWriting)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            buffer.writeNullable(value.fileId) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            
            // groups is written as a list whose elements each go through RdUsageGroup's own
            // marshaller, just before displayName.
            buffer.writeList(value.groups) { v -> RdUsageGroup.write(ctx, buffer, v) }
            
            ModelRichText.write(ctx, buffer, value.displayName)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison, not an is check, means an RdUsage is never equal to an instance
        // of a different class, even one with the same field values.
        if (other == null || other::class != this::class) return false
        
        other as RdUsage
        
        if (displayName != other.displayName) return false
        if (index != other.index) return false
        if (text != other.text) return false
        if (isAccessedForReading != other.isAccessedForReading) return false
        if (isAccessedForWriting != other.isAccessedForWriting) return false
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        if (fileId != other.fileId) return false
        if (icon != other.icon) return false
        if (groups != other.groups) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds each field as r = r*31 + hash in declaration order, with null fields adding 0; for
        // example, if displayName hashed to 1 and index to 2, r becomes 1*31+2 = 33 after two
        // steps. Int overflow wraps without error.
        var __r = 0
        __r = __r*31 + displayName.hashCode()
        __r = __r*31 + index.hashCode()
        __r = __r*31 + text.hashCode()
        __r = __r*31 + isAccessedForReading.hashCode()
        __r = __r*31 + isAccessedForWriting.hashCode()
        __r = __r*31 + startOffset.hashCode()
        __r = __r*31 + endOffset.hashCode()
        __r = __r*31 + if (fileId != null) fileId.hashCode() else 0
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + groups.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsage (")
        printer.indent {
            print("displayName = "); displayName.print(printer); println()
            print("index = "); index.print(printer); println()
            print("text = "); text.print(printer); println()
            print("isAccessedForReading = "); isAccessedForReading.print(printer); println()
            print("isAccessedForWriting = "); isAccessedForWriting.print(printer); println()
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
            print("fileId = "); fileId.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("groups = "); groups.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        // Reuses print with a single-line printer, so the text follows print's field list and
        // order.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
