/*
 * Value type sent over the protocol that holds an integer id, an optional rich-text display name
 * and an optional return-type string. Its companion marshaller writes the three fields in a fixed
 * order and reads them back in that same order, so both sides must agree on that layout. Equality
 * and hashing cover all three fields, and print renders them as an indented block.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class AdvancedPresentation (
    val id: Int,
    val displayName: ModelRichText?,
    val returnType: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<AdvancedPresentation> {
        /**
         * Type key the serialization layer uses to match this marshaller to AdvancedPresentation
         * values.
         */
        override val _type: KClass<AdvancedPresentation> = AdvancedPresentation::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AdvancedPresentation  {
            // Fields are read in exactly the order write emits them; reordering either side alone
            // would misread every field after the change.
            val id = buffer.readInt()
            val displayName = buffer.readNullable { ModelRichText.read(ctx, buffer) }
            val returnType = buffer.readNullable { buffer.readString() }
            return AdvancedPresentation(id, displayName, returnType)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AdvancedPresentation)  {
            buffer.writeInt(value.id)
            // Each nullable field is written with a presence marker, and its payload is written
            // only when the value is non-null, so a null displayName is followed directly by
            // returnType.
            buffer.writeNullable(value.displayName) { ModelRichText.write(ctx, buffer, it) }
            buffer.writeNullable(value.returnType) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class, not just an AdvancedPresentation-compatible
        // object, before comparing fields.
        if (other == null || other::class != this::class) return false
        
        other as AdvancedPresentation
        
        if (id != other.id) return false
        if (displayName != other.displayName) return false
        if (returnType != other.returnType) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the fields with multiplier 31, and a null field contributes 0; for example id 1
        // with both others null gives 1, then 31, then 961.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + if (displayName != null) displayName.hashCode() else 0
        __r = __r*31 + if (returnType != null) returnType.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Output looks like "AdvancedPresentation (" followed by one indented "name = value" line
        // per field and a closing ")".
        printer.println("AdvancedPresentation (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("displayName = "); displayName.print(printer); println()
            print("returnType = "); returnType.print(printer); println()
        }
        printer.print(")")
    }
}
