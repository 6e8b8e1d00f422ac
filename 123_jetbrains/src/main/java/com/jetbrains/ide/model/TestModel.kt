/*
 * Defines a protocol extension with two remote call endpoints: syncImpulse takes and returns Unit,
 * and refreshVFS takes a String and returns Unit. Callers get a model only through create, which
 * registers IdeRoot serializers, gives the model an id derived from its name and binds it to the
 * lifetime and protocol. The init block lists both endpoints as bindable children, so binding the
 * model also binds them under their names.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class TestModel private constructor(
    private val _syncImpulse: RdEndpoint<Unit, Unit>,
    private val _refreshVFS: RdEndpoint<String, Unit>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): TestModel  {
            // This runs on the protocol's serializers before the model is built and bound.
            IdeRoot.register(protocol.serializers)
            
            return TestModel().apply {
                // Identify comes before bind so that the model already has its id when it is
                // bound.
                identify(protocol.identity, RdId.Null.mix("TestModel"))
                bind(lifetime, protocol, "TestModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = TestModel
    override val serializationHash: Long get() = -1282141840200563057L
    
    val syncImpulse: RdEndpoint<Unit, Unit> get() = _syncImpulse
    val refreshVFS: RdEndpoint<String, Unit> get() = _refreshVFS
    init {
        bindableChildren.add("syncImpulse" to _syncImpulse)
        bindableChildren.add("refreshVFS" to _refreshVFS)
    }
    
    /**
     * FrameworkMarshallers.Void handles the Unit request and response types, and refreshVFS sends
     * its argument with the String marshaller.
     */
    private constructor(): this(RdEndpoint(FrameworkMarshallers.Void, FrameworkMarshallers.Void), RdEndpoint(FrameworkMarshallers.String, FrameworkMarshallers.Void))
    override fun print(printer: PrettyPrinter)  {
        printer.println("TestModel (")
        printer.indent {
            print("syncImpulse = "); _syncImpulse.print(printer); println()
            print("refreshVFS = "); _refreshVFS.print(printer); println()
        }
        printer.print(")")
    }
}
