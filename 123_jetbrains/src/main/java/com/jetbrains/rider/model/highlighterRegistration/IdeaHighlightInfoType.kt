/*
 * Holds a highlighter severity paired with a text attributes key, and its companion marshaller
 * reads and writes the pair over a buffer. Equality, hashing and pretty printing all use these
 * same two fields.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class IdeaHighlightInfoType (
    val severity: HighlighterSeverity,
    val attributesKey: IdeaTextAttributesKey
) : IPrintable {
    //companion
    
    companion object : IMarshaller<IdeaHighlightInfoType> {
        override val _type: KClass<IdeaHighlightInfoType> = IdeaHighlightInfoType::class
        
        /**
         * Fields are read in the order write emits them, the severity enum first and then the key
         * through its own marshaller; reordering either side would misread the stream.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaHighlightInfoType  {
            val severity = buffer.readEnum<HighlighterSeverity>()
            val attributesKey = IdeaTextAttributesKey.read(ctx, buffer)
            return IdeaHighlightInfoType(severity, attributesKey)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaHighlightInfoType)  {
            buffer.writeEnum(value.severity)
            IdeaTextAttributesKey.write(ctx, buffer, value.attributesKey)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null class, so null and any object of a different runtime class are
        // unequal.
        if (javaClass != other?.javaClass) return false
        
        other as IdeaHighlightInfoType
        
        if (severity != other.severity) return false
        if (attributesKey != other.attributesKey) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from zero, the result is 31 times the severity hash plus the key hash; for
        // example, hashes 2 and 5 give 67.
        __r = __r*31 + severity.hashCode()
        __r = __r*31 + attributesKey.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the type name, each field on its own indented line, then a closing parenthesis.
        printer.println("IdeaHighlightInfoType (")
        printer.indent {
            print("severity = "); severity.print(printer); println()
            print("attributesKey = "); attributesKey.print(printer); println()
        }
        printer.print(")")
    }
}
