/*
 * Holds a usage record of an unrecognised subtype, keeping its id and trailing bytes so it can be
 * written back unchanged. Instances come from RdUsageBase.readUnknownInstance, and the companion
 * marshaller writes them out again in the same field order, appending the saved bytes last.
 * Equality, hashing and printing cover the nine base fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdUsageBase_Unknown (
    index: Int,
    text: String,
    isAccessedForReading: Boolean,
    isAccessedForWriting: Boolean,
    startOffset: Int,
    endOffset: Int,
    fileId: EditableEntityId?,
    icon: Icon?,
    groups: List<RdUsageGroup>,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
 ) : RdUsageBase(index, text, isAccessedForReading, isAccessedForWriting, startOffset, endOffset, fileId, icon, groups), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<RdUsageBase_Unknown> {
        override val _type: KClass<RdUsageBase_Unknown> = RdUsageBase_Unknown::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageBase_Unknown  {
            // Reading is refused because the subtype's layout is unknown. readUnknownInstance
            // builds these objects from the base fields and the declared byte count instead.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        
        /**
         * The order must match readUnknownInstance exactly: index, text, the two flags, the
         * offsets, the optional fileId and icon, then groups. The kept bytes come last, so the
         * peer receives the original trailing payload.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageBase_Unknown)  {
            buffer.writeInt(value.index)
            // The text goes through the context's interning, which mirrors readInterned on the
            // read side.
            ctx.writeInterned(buffer, value.text) { _, buf, v -> buf.writeString(v) }
            buffer.writeBool(value.isAccessedForReading)
            buffer.writeBool(value.isAccessedForWriting)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            buffer.writeNullable(value.fileId) { dt -> ctx.serializers.writePolymorphic(ctx, buffer, dt) }
            buffer.writeNullable(value.icon) { dt -> ctx.serializers.writePolymorphic(ctx, buffer, dt) }
            buffer.writeList(value.groups) { v -> RdUsageGroup.write(ctx, buffer, v) }
            // These bytes are written raw, matching readByteArrayRaw, which fills an array already
            // sized from the object's total size.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This is an exact class comparison, so a different RdUsageBase subtype with the same
        // fields never counts as equal.
        if (other == null || other::class != this::class) return false
        
        other as RdUsageBase_Unknown
        
        if (index != other.index) return false
        if (text != other.text) return false
        if (isAccessedForReading != other.isAccessedForReading) return false
        if (isAccessedForWriting != other.isAccessedForWriting) return false
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        // fileId, icon and groups compare with their own equals, and two nulls compare equal.
        if (fileId != other.fileId) return false
        if (icon != other.icon) return false
        if (groups != other.groups) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds the same fields that equals compares with a multiplier of 31, so equal objects
        // hash alike. A null fileId or icon contributes 0.
        var __r = 0
        __r = __r*31 + index.hashCode()
        __r = __r*31 + text.hashCode()
        __r = __r*31 + isAccessedForReading.hashCode()
        __r = __r*31 + isAccessedForWriting.hashCode()
        __r = __r*31 + startOffset.hashCode()
        __r = __r*31 + endOffset.hashCode()
        __r = __r*31 + fileId.hashCode()
        __r = __r*31 + icon.hashCode()
        __r = __r*31 + groups.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageBase_Unknown (")
        // Each field goes on its own line inside an indented block, with the closing parenthesis
        // printed after the block.
        printer.indent {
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
    //toString
    override fun toString(): String {
        // Reuses print with a printer configured by singleLine(), so toString and print share one
        // format.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
