/*
 * Describes a markup model made of two signals, one for added highlighter lists and one for
 * removed highlighter id lists, plus a daemon submodel and a list of polymorphic extensions, and
 * converts it to and from a buffer. The read and write methods walk the fields in one fixed order:
 * id, added signal, removed signal, daemon, then extensions. Each of them stores a derived
 * serialization context on the instance, which serializationContext needs before it can answer.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.withInternRootHere
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The primary constructor is private, so only read can pass in deserialized children; the public
 * constructor creates a fresh signal pair and daemon.
 */
class RdMarkupModel private constructor(
    private val _highlightersAdded: RdSignal<HighlighterList>,
    private val _highlightersRemoved: RdSignal<HighlighterIdList>,
    val daemon: RdDaemonModel,
    val extensions: List<MarkupModelExtension>
) : RdMarkupModelBase() {
    //constructor
    constructor(
        extensions: List<MarkupModelExtension>
    ) : this(
        RdSignal(HighlighterList), 
        RdSignal(HighlighterIdList), 
        RdDaemonModel(), 
        extensions
    )

    //fields
    val highlightersAdded: ISignal<HighlighterList> get() = _highlightersAdded
    /**
     * These getters return the same private signal objects, typed as ISignal for outside callers.
     */
    val highlightersRemoved: ISignal<HighlighterIdList> get() = _highlightersRemoved
    //initializer
    init {
        // Each child is registered under a string key, in the same order that print and the
        // marshaller use.
        bindableChildren.add("highlightersAdded" to _highlightersAdded)
        bindableChildren.add("highlightersRemoved" to _highlightersRemoved)
        bindableChildren.add("daemon" to daemon)
        bindableChildren.add("extensions" to extensions)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdMarkupModel (")
        printer.indent {
            print("highlightersAdded = "); _highlightersAdded.print(printer); println()
            print("highlightersRemoved = "); _highlightersRemoved.print(printer); println()
            print("daemon = "); daemon.print(printer); println()
            print("extensions = "); extensions.print(printer); println()
        }
        printer.print(")")
    }
    
    //serializationContext
    private var mySerializationContext: SerializationCtx? = null
    /**
     * This fails until read or write has set mySerializationContext, and the error names this
     * model's location.
     */
    override val serializationContext: SerializationCtx get() = mySerializationContext ?: error("Attempting to get serialization context too soon for $location")
    
    //companion
    
    companion object : IMarshaller<RdMarkupModel> {
        override val _type: KClass<RdMarkupModel> = RdMarkupModel::class
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMarkupModel  {
            // Read passes false where write passes true, and every nested field is handled with
            // ctx2 rather than the caller's ctx.
            val ctx2 = ctx.withInternRootHere(false)
            val id = RdId.read(buffer)
            val highlightersAdded = RdSignal.read(ctx2, buffer, HighlighterList)
            val highlightersRemoved = RdSignal.read(ctx2, buffer, HighlighterIdList)
            val daemon = RdDaemonModel.read(ctx2, buffer)
            // Each extension's concrete type is resolved through ctx2.serializers, checked against
            // MarkupModelExtension.
            val extensions = buffer.readList {ctx2.serializers.readPolymorphic<MarkupModelExtension>(ctx2, buffer, MarkupModelExtension)}
            val res = RdMarkupModel(
                highlightersAdded,
                highlightersRemoved,
                daemon,
                extensions
            )
            // The context is set before returning, so the deserialized instance can answer
            // serializationContext.
            res.mySerializationContext = ctx2
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMarkupModel)  {
            val ctx2 = ctx.withInternRootHere(true)
            value.mySerializationContext = ctx2
            // The write order must match read exactly; swapping any two fields would misalign the
            // buffer for the reader.
            value.rdid.write(buffer)
            RdSignal.write(ctx2, buffer, value._highlightersAdded)
            RdSignal.write(ctx2, buffer, value._highlightersRemoved)
            RdDaemonModel.write(ctx2, buffer, value.daemon)
            buffer.writeList(value.extensions) {v -> ctx2.serializers.writePolymorphic(ctx2, buffer, v)}
        }
        
        
    }
}
