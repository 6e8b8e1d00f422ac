/*
 * Carries two optional strings, an HTML text and a description, as a TooltipModel value, and gives
 * it equality, hashing and a binary form. The companion marshaller writes and reads the two fields
 * in a fixed order, each through the nullable wrapper, so a null on one side comes back as null on
 * the other. Equality and hashing compare both fields, and print and toString render them through
 * PrettyPrinter.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class HtmlStringTooltipModel (
    val htmlText: String?,
    val description: String?
) : TooltipModel()
{
    companion object : IMarshaller<HtmlStringTooltipModel> {
        override val _type: KClass<HtmlStringTooltipModel> = HtmlStringTooltipModel::class
        
        /**
         * Fields must be read in the same order write puts them, htmlText first, or the two values
         * would come back swapped.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HtmlStringTooltipModel {
            val htmlText_ = buffer.readNullable { buffer.readString() }
            val description_ = buffer.readNullable { buffer.readString() }
            return HtmlStringTooltipModel(htmlText_, description_)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HtmlStringTooltipModel) {
            buffer.writeNullable(value.htmlText) { buffer.writeString(it) }
            buffer.writeNullable(value.description) { buffer.writeString(it) }
        }
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as HtmlStringTooltipModel
        
        if (htmlText != other.htmlText) return false
        if (description != other.description) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // Null fields add 0: for htmlText null and description "a", the result is 0*31+0 and then
        // 0*31+97, giving 97.
        __r = __r*31 + if (htmlText != null) htmlText.hashCode() else 0
        __r = __r*31 + if (description != null) description.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("HtmlStringTooltipModel (")
        printer.indent {
            print("htmlText = "); htmlText.print(printer); println()
            print("description = "); description.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
