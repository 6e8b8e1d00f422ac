/*
 * Pairs a text control id with a snapshot of its frontend state. The marshaller writes the id and
 * then the snapshot, handing each to its own type's marshaller.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The explicit equals and hashCode below replace the ones a data class would generate; copy and
 * the component functions are still generated.
 */
data class FrontendTextControl (
    val id: TextControlId,
    val frontendState: TextControlSnapshot
) : IPrintable {

    companion object : IMarshaller<FrontendTextControl> {
        override val _type: KClass<FrontendTextControl> = FrontendTextControl::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FrontendTextControl  {
            // The read order must match write: the id first, then the snapshot.
            val id = TextControlId.read(ctx, buffer)
            val frontendState = TextControlSnapshot.read(ctx, buffer)
            return FrontendTextControl(id, frontendState)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FrontendTextControl)  {
            TextControlId.write(ctx, buffer, value.id)
            TextControlSnapshot.write(ctx, buffer, value.frontendState)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as FrontendTextControl
        
        if (id != other.id) return false
        if (frontendState != other.frontendState) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Combines both fields with multiplier 31, matching what equals compares.
        __r = __r*31 + id.hashCode()
        __r = __r*31 + frontendState.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each nested value prints itself through the same printer, so its output is indented
        // inside this block.
        printer.println("FrontendTextControl (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("frontendState = "); frontendState.print(printer); println()
        }
        printer.print(")")
    }
}
