/*
 * Reads a usage record whose concrete type id the receiver does not recognise, and turns it into
 * an RdUsageBase_Unknown that holds the known base fields plus any leftover bytes. The companion
 * decodes these in a fixed order: index, interned text, two access flags, start and end offsets,
 * two optional polymorphic values, then a list of groups. RdUsageBase_Unknown.write writes them
 * back in the same order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

abstract class RdUsageBase (
    val index: Int,
    val text: String,
    val isAccessedForReading: Boolean,
    val isAccessedForWriting: Boolean,
    val startOffset: Int,
    val endOffset: Int,
    val fileId: EditableEntityId?,
    val icon: Icon?,
    val groups: List<RdUsageGroup>
 ) : IPrintable {
    //companion
    
    companion object : IAbstractDeclaration<RdUsageBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdUsageBase  {
            val objectStartPosition = buffer.position
            val index = buffer.readInt()
            val text = ctx.readInterned(buffer) { _, buf -> buf.readString() }
            val isAccessedForReading = buffer.readBool()
            val isAccessedForWriting = buffer.readBool()
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            // Each nullable field is a boolean presence flag followed, only when that flag is
            // true, by a polymorphic value read with the given declaration.
            val fileId = if (buffer.readBool()) ctx.serializers.readPolymorphic(ctx, buffer, EditableEntityId) else null as EditableEntityId?
            val icon = if (buffer.readBool()) ctx.serializers.readPolymorphic(ctx, buffer, Icon) else null as Icon?
            val groups = buffer.readList { RdUsageGroup.read(ctx, buffer) }
            // The size counts from objectStartPosition, so the remainder is whatever the unknown
            // subtype added after the base fields. For example, start 100, size 40 and position
            // 130 after the groups leaves 10 bytes. If the known fields ran past size, the length
            // goes negative and ByteArray throws.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return RdUsageBase_Unknown(index, text, isAccessedForReading, isAccessedForWriting, startOffset, endOffset, fileId, icon, groups, unknownId, unknownBytes)
        }
    }
    /**
     * Falls back to the interface's default print, and RdUsageBase_Unknown overrides it with a
     * field-by-field form.
     */
    override fun print(printer: PrettyPrinter) = super<IPrintable>.print(printer)
}
