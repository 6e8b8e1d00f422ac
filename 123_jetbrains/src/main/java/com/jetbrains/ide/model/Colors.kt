/*
 * Protocol extension root for the color model. It holds no state of its own. Its companion
 * registers marshallers for the color types, and create() registers the IdeRoot serializers, gives
 * the instance an id and binds it to the protocol for the given lifetime.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class Colors private constructor() : RdExtBase()  {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RgbColor)
            serializers.register(RgbaColor)
            serializers.register(ThemeColorId)
            serializers.register(DualColor)
            // ColorId is registered through its marshaller property, while the other entries are
            // registered as companion marshallers.
            serializers.register(ColorId.marshaller)
            serializers.register(AbstractColor_Unknown)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol)  : Colors{
            // Registers IdeRoot's serializers on the same protocol before the instance is bound.
            IdeRoot.register(protocol.serializers)
            
            return Colors().apply {
                // The id is derived only from the name "Colors", not from any runtime state, and
                // it is set before bind.
                identify(protocol.identity, RdId.Null.mix("Colors"))
                bind(lifetime, protocol as IRdDynamic, "Colors")
            }
        }
        
        
    }
    //methods
    override val serializationHash: Long
        get() = 3482087214675934788L
    /**
     * Points back to the companion, so this extension uses the serializer set registered above.
     */
    override val serializersOwner: ISerializersOwner
        get() = Colors
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("Colors (")
        printer.print(")")
    }
}
