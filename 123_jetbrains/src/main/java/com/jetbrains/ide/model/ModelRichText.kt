/*
 * Holds a list of ModelRichString parts and moves it through a buffer with the companion
 * marshaller, which reads and writes the list one element at a time using ModelRichString's own
 * marshaller. Equality and hash depend only on the parts list. print gives an indented multi-line
 * form, while toString gives a short one-line form.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ModelRichText (
    val parts: List<ModelRichString>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ModelRichText> {
        override val _type: KClass<ModelRichText> = ModelRichText::class
        
        /**
         * Must mirror write below: both use the same list framing and per-element marshaller, so a
         * change to one side must be made to the other.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ModelRichText = ModelRichText(
            buffer.readList { ModelRichString.read(ctx, buffer) }
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ModelRichText)  {
            buffer.writeList(value.parts) { v -> ModelRichString.write(ctx, buffer, v) }
        }
        
        
    }
    //equals trait
        override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as ModelRichText
        if (parts != other.parts) return false
        
        return true
    }
    //hash code trait
        override fun hashCode(): Int {
        var __r = 0
        // Starts from zero, so the result equals parts.hashCode(); for an empty list that is 1.
        __r = __r*31 + parts.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ModelRichText (") 
        printer.indent { 
            print("parts = "); parts.print(printer); println()
            
        }
        printer.print(")") 
    }
    override fun toString() = "ModelRichText(parts=$parts)"
}
