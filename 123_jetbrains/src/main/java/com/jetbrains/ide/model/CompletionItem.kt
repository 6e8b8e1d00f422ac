/*
 * Defines a completion entry as an immutable data class, plus a companion marshaller that reads
 * and writes it on a binary buffer and a pretty-printer for debug output. The write and read
 * methods handle the nine fields in one fixed order. When reading, each nullable field is preceded
 * by a boolean presence flag, and enums travel as ordinal ints. Each ordinal is range-checked on
 * read, so bad input fails with IllegalArgumentException rather than an index error.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Equality and hashing are generated from all nine properties; scoringHint has no default, so
 * callers must pass it even when it is null.
 */
data class CompletionItem (
    val shortText: String,
    val displayName: ModelRichText?,
    val typeName: String?,
    val icon: Icon?,
    val id: Int,
    val priority: Long = 0,
    val itemType: CompletionItemType = CompletionItemType.Default,
    val scoringHint: ScoringHint?,
    val prefix: String? = null
) : IPrintable {
    
    /**
     * Emits a parenthesised block with one indented "name = value" line per property, in
     * declaration order.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionItem (")
        printer.indent {
            print("shortText = "); shortText.print(printer); println()
            print("displayName = "); displayName.print(printer); println()
            print("typeName = "); typeName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("id = "); id.print(printer); println()
            print("priority = "); priority.print(printer); println()
            print("itemType = "); itemType.print(printer); println()
            print("scoringHint = "); scoringHint.print(printer); println()
            print("prefix = "); prefix.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<CompletionItem> {
        /**
         * Exposes the runtime class this marshaller handles.
         */
        override val _type: KClass<CompletionItem> = CompletionItem::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItem  {
            val shortText = buffer.readString()
            val displayName = run /*displayName*/ {
                val isNotNull = buffer.readBoolean()
                if(isNotNull) ModelRichText.read(ctx, buffer) else null
            }
            val typeName = run /*typeName*/ {
                val isNotNull = buffer.readBoolean()
                if(isNotNull) buffer.readString() else null
            }
            val icon = run /*icon*/ {
                val isNotNull = buffer.readBoolean()
                // The icon is read polymorphically through ctx.serializers, so the buffer
                // contents, not this class, decide which concrete Icon type is built.
                if(isNotNull) ctx.serializers.readPolymorphic<Icon>(ctx, buffer, Icon) else null
            }
            val id = buffer.readInt()
            val priority = buffer.readLong()
            val itemTypeOrdinal = buffer.readInt()
            val itemTypeValues = enumValues<CompletionItemType>()
            // For example, if the enum has three constants, lastIndex is 2, so ordinal 3 or -1
            // fails here instead of indexing out of bounds.
            require(itemTypeOrdinal in 0..itemTypeValues.lastIndex) {
                "'$itemTypeOrdinal' not in range of ${CompletionItemType::class.simpleName} values: [0..${itemTypeValues.lastIndex}]"
            }
            val itemType = itemTypeValues[itemTypeOrdinal]
            val scoringHint = run /*scoringHint*/ {
                val isNotNull = buffer.readBoolean()
                // A present hint is a single ordinal int, validated the same way as itemType.
                if(isNotNull) {
                    val hintOrdinal = buffer.readInt()
                    val hintValues = enumValues<ScoringHint>()
                    require(hintOrdinal in 0..hintValues.lastIndex) {
                        "'$hintOrdinal' not in range of ${ScoringHint::class.simpleName} values: [0..${hintValues.lastIndex}]"
                    }
                    hintValues[hintOrdinal]
                } else null
            }
            val prefix = run /*prefix*/ {
                val isNotNull = buffer.readBoolean()
                if(isNotNull) buffer.readString() else null
            }
            return CompletionItem(shortText, displayName, typeName, icon, id, priority, itemType, scoringHint, prefix)
        }
        
        /**
         * Field order must mirror read exactly; moving any line shifts every later field and
         * corrupts decoding on the other side.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItem)  {
            buffer.writeString(value.shortText)
            buffer.writeNullable(value.displayName) { ModelRichText.write(ctx, buffer, it) }
            buffer.writeNullable(value.typeName) { buffer.writeString(it) }
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeInt(value.id)
            buffer.writeLong(value.priority)
            // Sending ordinals ties the encoded value to enum declaration order, so reordering
            // CompletionItemType constants changes what readers decode.
            buffer.writeInt(value.itemType.ordinal)
            buffer.writeNullable(value.scoringHint) { buffer.writeInt(it.ordinal) }
            buffer.writeNullable(value.prefix) { buffer.writeString(it) }
        }
    }}
