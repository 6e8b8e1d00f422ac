/*
 * Defines an immutable value that holds one backend menu group id string. Its companion marshaller
 * writes that string and reads it back into a new instance.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class BeBackendContextMenu (
    val backendMenuGroupId: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BeBackendContextMenu> {
        override val _type: KClass<BeBackendContextMenu> = BeBackendContextMenu::class
        
        /**
         * Reads only the single string field, matching write, so the wire form is just that one
         * string.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeBackendContextMenu  {
            val backendMenuGroupId = buffer.readString()
            return BeBackendContextMenu(backendMenuGroupId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeBackendContextMenu)  {
            buffer.writeString(value.backendMenuGroupId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class before the id is compared, so a subclass instance
        // never counts as equal.
        if (other == null || other::class != this::class) return false
        
        other as BeBackendContextMenu
        
        if (backendMenuGroupId != other.backendMenuGroupId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Starting from 0, the single step gives 0*31 + hash, so the result is exactly
        // backendMenuGroupId.hashCode().
        var __r = 0
        __r = __r*31 + backendMenuGroupId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output nests the id on an indented line between the opening and closing parentheses.
        printer.println("BeBackendContextMenu (")
        printer.indent {
            print("backendMenuGroupId = "); backendMenuGroupId.print(printer); println()
        }
        printer.print(")")
    }
}
