/*
 * Pairs two nullable control ids, an enclosing control's and a control's own, as a plain data
 * constant. The marshaller writes each id as a nullable string, and `read` reads them back in the
 * same order. There is no entity id and nothing is bound. Equality and hashing compare both ids by
 * value, and `toString` reuses `print` on a single line.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.RdDataConstant
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeControlConstant (
    val enclosingControlId: String?,
    val controlId: String?
) : RdDataConstant() {
    //companion
    
    companion object : IMarshaller<BeControlConstant> {
        override val _type: KClass<BeControlConstant> = BeControlConstant::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeControlConstant  {
            // The order enclosingControlId, then controlId, must match `write`. Each id is wrapped
            // in `readNullable` so a null id survives the round trip.
            val enclosingControlId = buffer.readNullable { buffer.readString() }
            val controlId = buffer.readNullable { buffer.readString() }
            return BeControlConstant(enclosingControlId, controlId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeControlConstant)  {
            buffer.writeNullable(value.enclosingControlId) { buffer.writeString(it) }
            buffer.writeNullable(value.controlId) { buffer.writeString(it) }
        }
    }
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeControlConstant (")
        printer.indent {
            print("enclosingControlId = "); enclosingControlId.print(printer); println()
            print("controlId = "); controlId.print(printer); println()
        }
        printer.print(")")
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // An exact class match is required, so an object of any other class never equals this one
        // even if its ids match.
        if (other == null || other::class != this::class) return false
        
        other as BeControlConstant
        
        if (enclosingControlId != other.enclosingControlId) return false
        if (controlId != other.controlId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null id contributes 0 through Kotlin's `Any?.hashCode()`, so when both ids are null
        // the result is 0×31 + 0 = 0.
        __r = __r*31 + enclosingControlId.hashCode()
        __r = __r*31 + controlId.hashCode()
        return __r
    }
    //pretty print
    override fun toString(): String  {
        // The single-line printer turns the multi-line `print` layout into one string for
        // `toString`.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
