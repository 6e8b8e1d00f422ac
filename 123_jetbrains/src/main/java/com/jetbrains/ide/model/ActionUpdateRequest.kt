/*
 * Immutable request that asks for one action, identified by actionId, to be updated in a given
 * place with a list of data constants as context. The marshaller writes place, then the
 * dataContext count followed by each element, then actionId and updateImmediately, and read
 * consumes them in exactly that order. The elements go through the context's polymorphic read and
 * write calls, so the list can hold different RdDataConstant subtypes. equals and hashCode are
 * written out explicitly over all four fields, and print produces an indented, multi-line dump of
 * them.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

import java.util.ArrayList

import kotlin.reflect.KClass

data class ActionUpdateRequest (
    val place: String,
    val dataContext: List<RdDataConstant>,
    val actionId: String,
    val updateImmediately: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ActionUpdateRequest> {
        override val _type: KClass<ActionUpdateRequest> = ActionUpdateRequest::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionUpdateRequest  {
            val place = buffer.readString()
            val dataContext = let {
                val length = buffer.readInt()
                // A negative count is rejected before any allocation, while a count of 0 gives an
                // empty list.
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                // Capacity is set to the known count so adding the elements never has to grow the
                // list.
                val array = ArrayList<RdDataConstant>(length)
                for (i in 0 until length) {
                    // Mirrors the writePolymorphic call in write, so the concrete subtype of each
                    // element is restored.
                    array += ctx.serializers.readPolymorphic<RdDataConstant>(ctx, buffer, RdDataConstant)
                }
                array
            }
            val actionId = buffer.readString()
            val updateImmediately = buffer.readBoolean()
            return ActionUpdateRequest(place, dataContext, actionId, updateImmediately)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionUpdateRequest)  {
            buffer.writeString(value.place)
            // The count goes before the elements so read knows how many polymorphic entries
            // follow.
            buffer.writeInt(value.dataContext.size)
            for (item in value.dataContext) {
                ctx.serializers.writePolymorphic(ctx, buffer, item)
            }
            buffer.writeString(value.actionId)
            buffer.writeBoolean(value.updateImmediately)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as ActionUpdateRequest
        
        if (place != other.place) return false
        // List equality compares the elements pairwise in order, so the same constants in a
        // different order make the requests unequal.
        if (dataContext != other.dataContext) return false
        if (actionId != other.actionId) return false
        if (updateImmediately != other.updateImmediately) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Each step multiplies by 31 and adds the next field's hash, in the same field order as
        // equals. For example, with field hashes 1, 2, 3 and a true flag (1231), the result is
        // ((1*31+2)*31+3)*31+1231. Int overflow wraps silently.
        __r = __r*31 + place.hashCode()
        __r = __r*31 + dataContext.hashCode()
        __r = __r*31 + actionId.hashCode()
        __r = __r*31 + updateImmediately.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionUpdateRequest (")
        printer.indent {
            print("place = "); place.print(printer); println()
            // The list is printed through the printer extension, so each element uses its own
            // print output.
            print("dataContext = "); dataContext.print(printer); println()
            print("actionId = "); actionId.print(printer); println()
            print("updateImmediately = "); updateImmediately.print(printer); println()
        }
        printer.print(")")
    }
}
