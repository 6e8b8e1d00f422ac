/*
 * Defines a protocol extension with two channels: a signal that carries RdLiveTemplateInitialData,
 * and an endpoint that answers an RdLiveTemplateSnapshot with an RdLiveTemplateLookup. The public
 * constructor builds both channels from their types' marshallers. The init block registers them as
 * named bindable children. The companion registers serializers for the eight data types the model
 * carries.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class LiveTemplateModel private constructor(
    private val _executeTemplate: RdSignal<RdLiveTemplateInitialData>,
    private val _requestLookupItems: RdEndpoint<RdLiveTemplateSnapshot, RdLiveTemplateLookup>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        /**
         * Registers the two message types and the nested types they carry, such as macro
         * arguments, variable ranges and lookup items.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdLiveTemplateMacro)
            serializers.register(RdLiveTemplateVariable)
            serializers.register(RdLiveTemplateInitialData)
            serializers.register(RdLiveTemplateSnapshot)
            serializers.register(RdLiveTemplateLookup)
            serializers.register(RdLiveTemplateMacroArg)
            serializers.register(RdLiveTemplateVariableRange)
            serializers.register(RdLiveTemplateLookupItem)
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = LiveTemplateModel
    override val serializationHash: Long get() = -6678828505976186127L
    
    constructor() : this(
        RdSignal<RdLiveTemplateInitialData>(RdLiveTemplateInitialData),
        RdEndpoint<RdLiveTemplateSnapshot, RdLiveTemplateLookup>(RdLiveTemplateSnapshot, RdLiveTemplateLookup)
    )
    
    override fun print(printer: PrettyPrinter) {
        printer.println("LiveTemplateModel (")
        printer.indent {
            print("executeTemplate = "); _executeTemplate.print(printer); println()
            print("requestLookupItems = "); _requestLookupItems.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Exposed through the ISignal interface instead of the concrete RdSignal, while the endpoint
     * below keeps its concrete type.
     */
    val executeTemplate : ISignal<RdLiveTemplateInitialData> get() = _executeTemplate
    val requestLookupItems : RdEndpoint<RdLiveTemplateSnapshot, RdLiveTemplateLookup> get() = _requestLookupItems
    
    init {
        // Each child is added under its property name, and the signal and endpoint join the
        // model's bindable children only through these two calls.
        bindableChildren.add("executeTemplate" to _executeTemplate)
        bindableChildren.add("requestLookupItems" to _requestLookupItems)
    }
}
