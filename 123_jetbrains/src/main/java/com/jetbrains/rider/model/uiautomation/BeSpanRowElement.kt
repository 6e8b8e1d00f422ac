/*
 * Describes one row of a span grid: a reactive, optional list of column elements plus a fixed
 * RdUnitSize. The companion marshaller writes the id, then the content property, then the size.
 * read takes them back in that order and then reattaches the id.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The private primary constructor serves both read, which passes deserialized parts, and the
 * public constructor, which takes only a size.
 */
class BeSpanRowElement private constructor(
    private  val _content: RdOptionalProperty<List<BeSpanColumnElement>>,
    val size: RdUnitSize
) : RdBindableBase() {
    companion object : IMarshaller<BeSpanRowElement> {
        override val _type: KClass<BeSpanRowElement> = BeSpanRowElement::class
        
        private val __BeSpanColumnElementListSerializer = BeSpanColumnElement.list()
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeSpanRowElement  {
            val id = RdId.read(buffer)
            val content = RdOptionalProperty.read(ctx, buffer, __BeSpanColumnElementListSerializer)
            val size = RdUnitSize.read(ctx, buffer)
            return BeSpanRowElement(content, size).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeSpanRowElement)  {
            // Write order must mirror read above: id, content, size.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._content)
            RdUnitSize.write(ctx, buffer, value.size)
        }
        
        
    }
    val content : IOptProperty<List<BeSpanColumnElement>> get() = _content
    
    
    /**
     * Runs after either constructor, so content is registered as a bindable child whether the row
     * is built locally or read from a buffer.
     */
    init {
        bindableChildren.add("content" to _content)
    }
    /**
     * Starts with an empty content property; column elements are set later through content.
     */
    constructor(size: RdUnitSize) : this(
        RdOptionalProperty(__BeSpanColumnElementListSerializer),
        size
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeSpanRowElement (")
        printer.indent {
            print("content = "); _content.print(printer); println()
            print("size = "); size.print(printer); println()
        }
        printer.print(")")
    }
}
