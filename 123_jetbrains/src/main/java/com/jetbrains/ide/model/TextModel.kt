/*
 * Sets up a protocol extension with no fields of its own, whose role is to register serializers
 * for text buffer sync and bind itself under the name "TextModel". create first registers IdeRoot
 * serializers, then builds the model, gives it an id mixed from RdId.Null and "TextModel", and
 * binds it for the given lifetime. The companion doubles as the serializers owner, so
 * registerSerializersCore is reached through serializersOwner.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.rdtext.impl.intrinsics.RdAssertion
import com.jetbrains.rider.rdtext.impl.intrinsics.RdChangeOrigin
import com.jetbrains.rider.rdtext.impl.intrinsics.RdTextBufferChange
import com.jetbrains.rider.rdtext.impl.intrinsics.RdTextBufferState
import com.jetbrains.rider.rdtext.impl.ot.intrinsics.OtOperationMarshaller
import com.jetbrains.rider.rdtext.impl.ot.intrinsics.RdAck
import com.jetbrains.rider.rdtext.impl.ot.intrinsics.RdOtState
import com.jetbrains.rider.rdtext.intrinsics.RdTextChangeMarshaller
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class TextModel private constructor(
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers eight marshallers covering OT operations, acknowledgements and states, buffer
         * changes and states, change origins, assertions and text changes.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(OtOperationMarshaller)
            serializers.register(RdChangeOrigin.marshaller)
            serializers.register(RdAck)
            serializers.register(RdOtState)
            serializers.register(RdTextBufferChange)
            serializers.register(RdAssertion)
            serializers.register(RdTextChangeMarshaller)
            serializers.register(RdTextBufferState)
        }
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): TextModel  {
            IdeRoot.register(protocol.serializers)
            
            return TextModel().apply {
                // identify runs before bind so the model already carries its id, derived from the
                // protocol identity and the fixed "TextModel" name, when it is bound.
                identify(protocol.identity, RdId.Null.mix("TextModel"))
                bind(lifetime, protocol, "TextModel")
            }
        }
        
    }
    /**
     * Returns the companion object, which ties every instance to the registrations made in
     * registerSerializersCore.
     */
    override val serializersOwner: ISerializersOwner get() = TextModel
    override val serializationHash: Long get() = 6719722094415850906L
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TextModel (")
        printer.print(")")
    }
}
