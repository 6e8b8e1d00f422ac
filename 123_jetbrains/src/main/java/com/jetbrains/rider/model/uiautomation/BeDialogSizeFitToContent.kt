/*
 * Marks a dialog that sizes itself to its content and carries no data. Every instance equals every
 * other, and each has hash 0. The marshaller writes nothing, and its read builds a fresh instance
 * without touching the buffer.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeDialogSizeFitToContent : BeDialogSize()
 {
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // With no fields to compare, matching class alone decides equality.
        if (other == null || other::class != this::class) return false
        
        other as BeDialogSizeFitToContent
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A constant hash agrees with equals, since all instances are equal.
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeDialogSizeFitToContent (")
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
    
    companion object : IMarshaller<BeDialogSizeFitToContent> {
        override val _type: KClass<BeDialogSizeFitToContent> = BeDialogSizeFitToContent::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDialogSizeFitToContent  {
            // Reads nothing, mirroring the empty write below, so the buffer position is left
            // unchanged.
            return BeDialogSizeFitToContent()
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDialogSizeFitToContent) {
        }
    }
}
