/*
 * Models a popup view with a single reactive HTML text block that may be unset, and that can be
 * bound into a parent model. The no-argument constructor creates an empty property, and read uses
 * the private constructor to wrap a property it has already deserialized. Init blocks mark the
 * property for nested optimization and register it as a bindable child named htmlTextBlock.
 * Callers reach it only through the IOptProperty getter.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The constructor is private, so outside code cannot pass in its own property; only the no-arg
 * constructor and read create instances.
 */
class RdRichTextMultiLineViewModel private constructor(
    private val _htmlTextBlock: RdOptionalProperty<String>
) : ProtoViewModel() {
    //constructor
    constructor() : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String)
    )
    //initializer
    init {
        _htmlTextBlock.optimizeNested = true
    }
    
    init {
        bindableChildren.add("htmlTextBlock" to _htmlTextBlock)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdRichTextMultiLineViewModel (")
        printer.indent {
            print("htmlTextBlock = "); _htmlTextBlock.print(printer); println()
        }
        printer.print(")")
    }
    //statics
    companion object : IMarshaller<RdRichTextMultiLineViewModel> {
        override val _type: KClass<RdRichTextMultiLineViewModel> = RdRichTextMultiLineViewModel::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRichTextMultiLineViewModel  {
            val _id = RdId.read(buffer)
            // The property is read with the String marshaller, the same one the no-arg constructor
            // uses, and it has to follow the id just as write emits it.
            val _htmlTextBlock = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _res = RdRichTextMultiLineViewModel(_htmlTextBlock)
            _res.withId(_id)
            return _res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRichTextMultiLineViewModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._htmlTextBlock)
        }
        
        
    }
    //fields
    val htmlTextBlock: IOptProperty<String> get() = _htmlTextBlock
}
