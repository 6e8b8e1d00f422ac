/*
 * Holds a named list of colour scheme entries as an immutable value and converts it to and from a
 * buffer through its companion marshaller. Reading consumes fields in the same order writing emits
 * them: the name first, then the entries, each handled by ColorsSchemeEntry's own marshaller.
 * Equality, hashing and pretty printing all use the same two fields.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

import kotlin.reflect.KClass

data class ColorsSchemeModel (
    val name: String,
    val entries: List<ColorsSchemeEntry>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ColorsSchemeModel> {
        override val _type: KClass<ColorsSchemeModel> = ColorsSchemeModel::class
        
        /**
         * The name must be read before the list because the buffer is consumed in the exact order
         * that write produced it.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ColorsSchemeModel  {
            val name = buffer.readString()
            val entries = buffer.readList { ColorsSchemeEntry.read(ctx, buffer) }
            val res = ColorsSchemeModel (
                name,
                entries
            )
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ColorsSchemeModel)  {
            buffer.writeString(value.name)
            // Each element goes through ColorsSchemeEntry's marshaller, so any change to the
            // element format has to be matched in read.
            buffer.writeList(value.entries) { v ->   (ColorsSchemeEntry.write(ctx, buffer, v)) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes instead of using an `is` check means a subclass instance never
        // equals a ColorsSchemeModel.
        if (other == null || this::class != other::class) return false
        
        other as ColorsSchemeModel
        
        if (name != other.name) return false
        // List equality is element by element in order, so the same entries in a different order
        // make two models unequal.
        if (entries != other.entries) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // This uses the same fields as equals, so equal models hash alike. For example, a name
        // hash of 5 and an entries hash of 7 give (0*31+5)*31+7 = 162.
        __r = __r*31 + name.hashCode()
        __r = __r*31 + entries.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ColorsSchemeModel (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("entries = "); entries.print(printer); println()
        }
        printer.print(")")
    }
}
