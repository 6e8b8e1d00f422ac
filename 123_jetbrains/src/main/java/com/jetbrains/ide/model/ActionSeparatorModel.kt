/*
 * A separator entry that carries no data. Its marshaller writes no bytes and read just creates a
 * new instance. Equality depends only on the runtime class, so any two separators are equal and
 * every one hashes to 0.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter

import kotlin.reflect.KClass

class ActionSeparatorModel (
) : ActionDescriptionBaseModel() {
    //companion
    
    companion object : IMarshaller<ActionSeparatorModel> {
        override val _type: KClass<ActionSeparatorModel> = ActionSeparatorModel::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionSeparatorModel  {
            // Nothing is taken from the buffer because write emits nothing.
            return ActionSeparatorModel()
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionSeparatorModel)  {
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // separator.
        if (other == null || other::class != this::class) return false
        
        other as ActionSeparatorModel
        
        
        // With no fields to compare, any two instances of the same class are equal.
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // A constant 0 keeps hashCode consistent with equals, which treats all separators as
        // equal.
        var __r = 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionSeparatorModel (")
        printer.print(")")
    }
    
    /**
     * Renders print output on a single line, giving "ActionSeparatorModel ()"-style text.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
