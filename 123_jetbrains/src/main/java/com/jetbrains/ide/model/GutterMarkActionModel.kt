/*
 * Defines a markup model extension that carries one signal of gutter execution requests, exposed
 * to callers only as a read-only source named leftClick. The signal is registered as a bindable
 * child, so it is bound together with this model. The companion marshaller writes the id, then the
 * key, then the signal. Read must consume them in that same order and reattach the id with withId.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor accepts an existing signal so that read can rebuild the model around the
 * deserialized one.
 */
class GutterMarkActionModel private constructor(
    private val _leftClick: RdSignal<RdGutterExecutionRequest>,
    key: String
) : MarkupModelExtension(key)
{
    //constructor
    constructor(key: String) : this(
        RdSignal(RdGutterExecutionRequest), key
    )
    
    init {
        // Without this registration the signal would not be bound along with the model, so its
        // clicks would not travel with it.
        bindableChildren.add("leftClick" to _leftClick)
    }
    
    //fields
    val leftClick: ISource<RdGutterExecutionRequest> = _leftClick
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("GutterMarkActionModel (")
        printer.indent {
            print("leftClick = "); _leftClick.print(printer); println()
            print("key = "); key.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<GutterMarkActionModel> {
        override val _type: KClass<GutterMarkActionModel> = GutterMarkActionModel::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GutterMarkActionModel  {
            // Fields are read in the exact order write emits them; reordering either side breaks
            // the stream.
            val _id = RdId.read(buffer)
            val key = buffer.readString()
            val _leftClick = RdSignal.read(ctx, buffer, RdGutterExecutionRequest)
            return GutterMarkActionModel(_leftClick, key).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GutterMarkActionModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.key)
            RdSignal.write(ctx, buffer, value._leftClick)
        }
        
        
    }
}
