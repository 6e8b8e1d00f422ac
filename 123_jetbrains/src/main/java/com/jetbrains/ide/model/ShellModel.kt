/*
 * Sets up a model that holds no fields of its own and whose companion registers marshallers for
 * icon nodes, styles, rich strings and text, and environment variables. Callers get an instance
 * only through create. It registers IdeRoot's serializers on the protocol, gives the model an id
 * derived from its name, and binds it to the given lifetime and protocol.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class ShellModel private constructor(
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(ImageSourceIconNode)
            serializers.register(CompositionIconNode)
            serializers.register(RotatedIconNode)
            serializers.register(ShellIconNode)
            serializers.register(ColorIconNode)
            serializers.register(IdeaIconNode)
            serializers.register(RowIconNode)
            // The two style types register their marshaller property, while every other entry
            // registers its companion object directly.
            serializers.register(EffectStyle.marshaller)
            serializers.register(FontStyle.marshaller)
            serializers.register(ModelRichString)
            serializers.register(ModelRichText)
            serializers.register(EnvironmentVariable)
            serializers.register(Icon_Unknown)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): ShellModel  {
            IdeRoot.register(protocol.serializers)
            
            // identify runs before bind, so the model already carries its id when it is bound.
            // That id is made by mixing the literal name into RdId.Null.
            return ShellModel().apply {
                identify(protocol.identity, RdId.Null.mix("ShellModel"))
                bind(lifetime, protocol, "ShellModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = ShellModel
    /**
     * This fixed value is what the base class reads through serializationHash.
     */
    override val serializationHash: Long get() = -4630139284705891438L
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ShellModel (")
        printer.print(")")
    }
    
}
