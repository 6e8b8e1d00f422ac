/*
 * Immutable description of an IDE command: its name and two flags saying whether it navigates and
 * whether it post-processes typing. The companion marshaller writes the name and then the two
 * booleans, and it reads them back in that same fixed order. equals, hashCode and print are
 * written out field by field, so adding a field means updating the marshaller and all three
 * methods together.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Declared as a data class but overrides equals and hashCode explicitly, so those bodies replace
 * the generated ones while copy and componentN remain generated.
 */
data class CommandDescriptor (
    val name: String,
    val isNavigation: Boolean,
    val isTypingPostProcessor: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CommandDescriptor> {
        override val _type: KClass<CommandDescriptor> = CommandDescriptor::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CommandDescriptor  {
            // Reads must follow the exact order of write; swapping the two booleans on one side
            // would silently exchange their meanings.
            val name = buffer.readString()
            val isNavigation = buffer.readBool()
            val isTypingPostProcessor = buffer.readBool()
            return CommandDescriptor(name, isNavigation, isTypingPostProcessor)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CommandDescriptor)  {
            buffer.writeString(value.name)
            buffer.writeBool(value.isNavigation)
            buffer.writeBool(value.isTypingPostProcessor)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class match is required, so subclasses or other types are never equal.
        if (other == null || other::class != this::class) return false
        
        other as CommandDescriptor
        
        if (name != other.name) return false
        if (isNavigation != other.isNavigation) return false
        if (isTypingPostProcessor != other.isTypingPostProcessor) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Booleans hash as 1231 for true and 1237 for false; for name "a" (97), true, false: 97,
        // then 97*31+1231=4238, then 4238*31+1237=132615.
        __r = __r*31 + name.hashCode()
        __r = __r*31 + isNavigation.hashCode()
        __r = __r*31 + isTypingPostProcessor.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CommandDescriptor (")
        printer.indent {
            // Each field prints on its own indented line as "field = value".
            print("name = "); name.print(printer); println()
            print("isNavigation = "); isNavigation.print(printer); println()
            print("isTypingPostProcessor = "); isTypingPostProcessor.print(printer); println()
        }
        printer.print(")")
    }
}
