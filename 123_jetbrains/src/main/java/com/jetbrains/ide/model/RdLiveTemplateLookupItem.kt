/*
 * Describes one entry in a live template lookup: the text to show and an optional icon. The
 * marshaller writes the name as a string and the icon as a nullable polymorphic value, and read
 * takes them back in that same order. Equality, hash and printing cover both fields.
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

data class RdLiveTemplateLookupItem (
        val displayName: String,
        val icon: Icon?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateLookupItem> {
        override val _type: KClass<RdLiveTemplateLookupItem> = RdLiveTemplateLookupItem::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateLookupItem  {
            val displayName = buffer.readString()
            // The icon's concrete type is resolved through ctx.serializers rather than a fixed
            // reader, with Icon passed as the expected base. The nullable wrapper lets an item
            // with no icon read back as null.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, Icon) }
            return RdLiveTemplateLookupItem(displayName, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateLookupItem) {
            buffer.writeString(value.displayName)
            // This must stay the mirror of read: the string first, then the nullable polymorphic
            // icon.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdLiveTemplateLookupItem
        
        if (displayName != other.displayName) return false
        // Icons compare with their own equals, and two null icons count as equal.
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + displayName.hashCode()
        // A missing icon contributes 0, so the hash of an item without an icon is
        // displayName.hashCode() * 31.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdLiveTemplateLookupItem (")
        printer.indent {
            print("displayName = "); displayName.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
