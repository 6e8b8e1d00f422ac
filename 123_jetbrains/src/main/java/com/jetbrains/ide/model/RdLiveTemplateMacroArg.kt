/*
 * Pairs a type string with a value string as an immutable, serializable, comparable and printable
 * value. The companion marshaller writes type and then value as two strings, and read takes them
 * back in the same order. This type has no nested values, so it is the leaf that
 * RdLiveTemplateMacro's list marshalling delegates to.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdLiveTemplateMacroArg (
    val type: String,
    val value: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateMacroArg> {
        override val _type: KClass<RdLiveTemplateMacroArg> = RdLiveTemplateMacroArg::class
        
        /**
         * Both fields are plain strings, so swapping the read order would silently exchange type
         * and value instead of failing.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateMacroArg  {
            val type = buffer.readString()
            val value = buffer.readString()
            return RdLiveTemplateMacroArg(type, value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateMacroArg)  {
            buffer.writeString(value.type)
            buffer.writeString(value.value)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison keeps equals symmetric with any subclass, which would never
        // compare equal.
        if (other == null || other::class != this::class) return false
        
        other as RdLiveTemplateMacroArg
        
        if (type != other.type) return false
        if (value != other.value) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // For example, type hash 3 and value hash 4 give 3*31+4 = 97; swapping the fields gives
        // 4*31+3 = 127, so order matters.
        __r = __r*31 + type.hashCode()
        __r = __r*31 + value.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateMacroArg (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
