/*
 * Holds a macro name and its ordered argument list as an immutable value that can be sent over the
 * wire, compared and printed. The companion marshaller writes the name first and then the list,
 * and hands each element to RdLiveTemplateMacroArg's marshaller, so both ends must keep that field
 * order. Equality and hashing cover both fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdLiveTemplateMacro (
    val name: String,
    val args: List<RdLiveTemplateMacroArg>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateMacro> {
        override val _type: KClass<RdLiveTemplateMacro> = RdLiveTemplateMacro::class
        
        /**
         * Reads fields in exactly the order write emits them; reading them in another order would
         * misalign every later value in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateMacro  {
            val name = buffer.readString()
            val args = buffer.readList { RdLiveTemplateMacroArg.read(ctx, buffer) }
            return RdLiveTemplateMacro(name, args)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateMacro)  {
            buffer.writeString(value.name)
            buffer.writeList(value.args) { v -> RdLiveTemplateMacroArg.write(ctx, buffer, v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes rather than using an is-check means an instance of a subclass
        // never equals this one.
        if (other == null || other::class != this::class) return false
        
        other as RdLiveTemplateMacro
        
        if (name != other.name) return false
        // List equality is order-sensitive, so the same arguments in a different order make the
        // macros unequal.
        if (args != other.args) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0 gives 31*h(name) + h(args); for example, name hash 2 and args hash 5
        // give 67.
        __r = __r*31 + name.hashCode()
        __r = __r*31 + args.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateMacro (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("args = "); args.print(printer); println()
        }
        printer.print(")")
    }
}
