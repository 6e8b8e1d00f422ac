/*
 * Holds one usage group, made of a grouping rule name, display text and an optional icon, and
 * carries it across the wire through the companion marshaller. The companion's read and write
 * handle the fields in one fixed order: two interned strings, then a nullable polymorphic icon. If
 * the two sides fall out of step, every later value in the buffer is misread. Equality, hashing
 * and pretty printing all cover the same three fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.*
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdUsageGroup (
    val groupingRuleName: String,
    val text: String,
    val icon: com.jetbrains.ide.model.Icon?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdUsageGroup> {
        override val _type: KClass<RdUsageGroup> = RdUsageGroup::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroup  {
            // Both strings go through ctx.readInterned with a lambda that reads the raw string,
            // which mirrors the ctx.writeInterned calls in write.
            val groupingRuleName = ctx.readInterned(buffer) { _, _ ->
                buffer.readString()
            }
            val text = ctx.readInterned(buffer) { _, _ ->
                buffer.readString()
            }
            // The icon is decoded polymorphically by the context's serializers, with Icon's
            // companion passed in, and readNullable turns an absent icon into null.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<com.jetbrains.ide.model.Icon>(ctx, buffer, com.jetbrains.ide.model.Icon) }
            return RdUsageGroup(groupingRuleName, text, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroup)  {
            ctx.writeInterned(buffer, value.groupingRuleName) { _, _ ->
                buffer.writeString(value.groupingRuleName)
            }
            ctx.writeInterned(buffer, value.text) { _, _ ->
                buffer.writeString(value.text)
            }
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Runtime classes must match exactly, and a null other returns false before the cast
        // below.
        if (other == null || other::class != this::class) return false
        
        other as RdUsageGroup
        
        if (groupingRuleName != other.groupingRuleName) return false
        if (text != other.text) return false
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + groupingRuleName.hashCode()
        __r = __r*31 + text.hashCode()
        // A null icon adds 0, so with string hashes a and b and no icon the result is 961a + 31b.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageGroup (")
        printer.indent {
            print("groupingRuleName = "); groupingRuleName.print(printer); println()
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
