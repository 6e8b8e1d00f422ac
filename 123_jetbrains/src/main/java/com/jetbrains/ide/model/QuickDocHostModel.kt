/*
 * Holds the protocol-side map of quick documentation sessions, keyed by int, as an extension
 * model. The companion registers marshallers for the element info, navigation args and session
 * types. The map is created with an int key marshaller and the session marshaller. Setup runs in
 * two init blocks, in order: first the map's master flag is cleared, then the map is added as a
 * named bindable child.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class QuickDocHostModel private constructor(
    private val _quickDocSessions: RdMap<Int, QuickDocSession>
) : RdExtBase() {
    //constructor
    constructor() : this(
        RdMap(FrameworkMarshallers.Int, QuickDocSession)
    )
    
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(QuickDocElementInfo)
            serializers.register(QuickDocNavigationArgs)
            serializers.register(QuickDocSession)
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = QuickDocHostModel
    override val serializationHash: Long get() = 711765980780327626L
    
    //fields
    val quickDocSessions: IMutableViewableMap<Int, QuickDocSession> get() = _quickDocSessions
    //initializer
    init {
        // Runs before the map is registered as a child in the next init block.
        _quickDocSessions.master = false
    }
    
    init {
        bindableChildren.add("quickDocSessions" to _quickDocSessions)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("QuickDocHostModel (")
        printer.indent {
            print("quickDocSessions = "); _quickDocSessions.print(printer); println()
        }
        printer.print(")")
    }
}
