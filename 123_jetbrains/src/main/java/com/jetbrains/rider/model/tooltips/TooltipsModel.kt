/*
 * Provides a protocol-bound model whose only member is a signal that carries TooltipDescriptor
 * values. The companion registers the serializers for TooltipType and TooltipDescriptor, and it
 * also builds instances. create registers the IdeRoot serializers, constructs the model through
 * the private no-argument constructor, then identifies and binds it under the given lifetime. The
 * init block adds the signal to bindableChildren so that it joins that binding, and message
 * exposes it read-only as an ISignal.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.ide.model.IdeRoot
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class TooltipsModel private constructor(
    private val _message: RdSignal<TooltipDescriptor>
) : RdExtBase() {
    //companion
    
    @Suppress("PublicApiImplicitType")
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(TooltipType.marshaller)
            serializers.register(TooltipDescriptor)
        }
        
        
        
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): TooltipsModel  {
            IdeRoot.register(protocol.serializers)
            
            return TooltipsModel().apply {
                // The id comes only from the protocol identity and RdId.Null mixed with the fixed
                // name, so every call on the same identity gives the same id. identify runs before
                // bind.
                identify(protocol.identity, RdId.Null.mix("TooltipsModel"))
                bind(lifetime, protocol, "TooltipsModel")
            }
            
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = TooltipsModel
    override val serializationHash: Long get() = -2433339974395081079L
    
    //fields
    val message: ISignal<TooltipDescriptor> get() = _message
    //initializer
    init {
        bindableChildren.add("message" to _message)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdSignal<TooltipDescriptor>(TooltipDescriptor)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is the model name and an opening parenthesis, then the message line indented,
        // then a closing parenthesis.
        printer.println("TooltipsModel (")
        printer.indent {
            print("message = "); _message.print(printer); println()
        }
        printer.print(")")
    }
}
