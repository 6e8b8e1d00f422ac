/*
 * Extends MarkupModelExtension with a signal of LineMarkerActionEvent values, which outside code
 * sees only as the read-only source click. Serialization writes the RdId, then key, then the
 * signal, and read restores them in that same order. The init block registers the signal in
 * bindableChildren under the name "click".
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The private constructor takes an existing signal and is used by read.
 */
class LineMarkerActionModel private constructor(
    private val _click: RdSignal<LineMarkerActionEvent>,
    key: String
) : MarkupModelExtension(key)
{
    
    companion object : IMarshaller<LineMarkerActionModel> {
        override val _type: KClass<LineMarkerActionModel> = LineMarkerActionModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineMarkerActionModel  {
            // The fields are read in the same order that write emits them: id, key, then signal.
            val _id = RdId.read(buffer)
            val key = buffer.readString()
            val _click = RdSignal.read(ctx, buffer, LineMarkerActionEvent)
            // withId puts the deserialized RdId onto the newly built model.
            return LineMarkerActionModel(_click, key).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineMarkerActionModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.key)
            RdSignal.write(ctx, buffer, value._click)
        }
        
        
    }
    /**
     * Exposing the RdSignal as an ISource gives callers a source to observe rather than the signal
     * type itself.
     */
    val click: ISource<LineMarkerActionEvent> get() = _click
    
    init {
        // This runs for both constructors, so a deserialized model and a locally created one
        // register the signal the same way.
        bindableChildren.add("click" to _click)
    }
    
    /**
     * Creates a fresh RdSignal that uses LineMarkerActionEvent's companion as its marshaller.
     */
    internal constructor(key: String) : this(
        RdSignal(LineMarkerActionEvent),
        key
    )
    
    
    /**
     * The printed form lists click before key.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("LineMarkerActionModel (")
        printer.indent {
            print("click = "); _click.print(printer); println()
            print("key = "); key.print(printer); println()
        }
        printer.print(")")
    }
}
