/*
 * Declares a protocol extension with two members: an endpoint that takes TypeData and answers with
 * a Boolean, and a signal that carries TypeData. The public no-argument constructor builds both
 * members using the TypeData marshaller and the framework's Bool marshaller. The init block then
 * adds them by name as bindable children. The companion registers TypeData with the serializers
 * that this model names as its owner.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class TypingAssistModel private constructor(
    private val _emulateType: RdEndpoint<TypeData, Boolean>,
    private val _readonlyType: RdSignal<TypeData>
) : RdExtBase() {
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            // TypeData is registered here because both the endpoint and the signal carry it as
            // their payload.
            serializers.register(TypeData)
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = TypingAssistModel
    override val serializationHash: Long get() = 5665207816566981510L
    
    //fields
    val emulateType: RdEndpoint<TypeData, Boolean> get() = _emulateType
    /**
     * The signal is exposed only as ISource, so callers can subscribe through this property but
     * cannot fire the signal.
     */
    val readonlyType: ISource<TypeData> get() = _readonlyType
    //initializer
    init {
        bindableChildren.add("emulateType" to _emulateType)
        bindableChildren.add("readonlyType" to _readonlyType)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdEndpoint(TypeData, FrameworkMarshallers.Bool),
        RdSignal(TypeData)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("TypingAssistModel (")
        printer.indent {
            print("emulateType = "); _emulateType.print(printer); println()
            print("readonlyType = "); _readonlyType.print(printer); println()
        }
        printer.print(")")
    }
}
