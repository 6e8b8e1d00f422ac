/*
 * Pairs a CompletionItem with the character typed to accept it. The marshaller writes the item
 * through CompletionItem's own marshaller and then the char, and reads them in the same order.
 * Equality, hashing and printing all cover both fields, and they require an exact class match.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class CompleteData (
    val item: CompletionItem,
    val typedChar: Char
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CompleteData> {
        override val _type: KClass<CompleteData> = CompleteData::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompleteData  {
            // The item must be read first because write puts it before the char; the buffer
            // carries no field tags to recover from a mismatch.
            val item = CompletionItem.read(ctx, buffer)
            val typedChar = buffer.readChar()
            return CompleteData(item, typedChar)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompleteData)  {
            CompletionItem.write(ctx, buffer, value.item)
            buffer.writeChar(value.typedChar)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Rejects null and any object whose runtime class is not exactly CompleteData.
        if (other == null || other::class != this::class) return false
        
        other as CompleteData
        
        if (item != other.item) return false
        if (typedChar != other.typedChar) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A char hashes to its code, so with an item hash of 10 and typedChar '.' (46), the result
        // is 10*31+46=356.
        __r = __r*31 + item.hashCode()
        __r = __r*31 + typedChar.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CompleteData (")
        printer.indent {
            // item prints through its own print, so its nested fields appear indented beneath
            // "item = ".
            print("item = "); item.print(printer); println()
            print("typedChar = "); typedChar.print(printer); println()
        }
        printer.print(")")
    }
}
