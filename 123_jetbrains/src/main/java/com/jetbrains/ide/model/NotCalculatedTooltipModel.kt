/*
 * A TooltipModel subtype with no fields. Its marshaller writes nothing and reads nothing from the
 * buffer, so its serialized form is empty. All instances compare equal and hash to 0, and print
 * shows only the type name and empty parentheses.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class NotCalculatedTooltipModel : TooltipModel() {
    //companion
    
    companion object : IMarshaller<NotCalculatedTooltipModel> {
        override val _type: KClass<NotCalculatedTooltipModel> = NotCalculatedTooltipModel::class
        
        /**
         * Consumes no bytes, matching write, which emits none; each call returns a fresh instance.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NotCalculatedTooltipModel = NotCalculatedTooltipModel()
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NotCalculatedTooltipModel)  {
        }
        
        
    }
    //equals trait
        override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as NotCalculatedTooltipModel
        
        
        
        return true
    }
    //hash code trait
        override fun hashCode(): Int {
        // Constant because the class has no fields; this agrees with equals treating every
        // instance alike.
        var __r = 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("NotCalculatedTooltipModel (") 
        printer.print(")") 
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
