/*
 * Carries a notification's title, message, popup flag and kind, and converts it to and from a byte
 * buffer. The companion marshaller writes title, message, the showPopup boolean and then the
 * type's ordinal as an int. Read consumes them in that same order, so the two methods must stay in
 * step. Equality and hashing use all four fields, and print renders an indented multi-line form.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdNotificationEntry (
    val title: String,
    val message: String,
    val showPopup: Boolean,
    val type: RdNotificationEntryType
) : IPrintable {
    companion object : IMarshaller<RdNotificationEntry> {
        override val _type : KClass<RdNotificationEntry> = RdNotificationEntry::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNotificationEntry  {
            val title = buffer.readString()
            val message = buffer.readString()
            val showPopup = buffer.readBoolean()
            val ordinal = buffer.readInt()
            val values = RdNotificationEntryType.values()
            // Guards the array index. With, say, four entry types, lastIndex is 3, and a stored 4
            // or -1 is rejected with IllegalArgumentException.
            require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${RdNotificationEntryType::class.simpleName} values: [0..${values.lastIndex}]" }
            val type = values[ordinal]
            return RdNotificationEntry(title, message, showPopup, type)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNotificationEntry)  {
            buffer.writeString(value.title)
            buffer.writeString(value.message)
            buffer.writeBoolean(value.showPopup)
            // Storing the ordinal ties the wire format to declaration order, so reordering or
            // inserting RdNotificationEntryType values changes what earlier data decodes to.
            buffer.writeInt(value.type.ordinal)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        other as RdNotificationEntry
        if (title != other.title) return false
        if (message != other.message) return false
        if (showPopup != other.showPopup) return false
        if (type != other.type) return false
        return true
    }
    override fun hashCode(): Int  {
        // Folds the four field hashes as r*31+h, giving title*29791 + message*961 + showPopup*31 +
        // type, wrapping on Int overflow.
        var __r = 0
        __r = __r*31 + title.hashCode()
        __r = __r*31 + message.hashCode()
        __r = __r*31 + showPopup.hashCode()
        __r = __r*31 + type.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNotificationEntry (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("message = "); message.print(printer); println()
            print("showPopup = "); showPopup.print(printer); println()
            print("type = "); type.print(printer); println()
        }
        printer.print(")")
    }
}
