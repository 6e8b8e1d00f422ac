/*
 * Holds a synchronizable map from string keys to string values and serializes it through its
 * companion marshaller. write emits the object's id and then the map, and read takes them back in
 * the same order. read rebuilds the map with string marshallers for both key and value before
 * applying the id.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdCustomData private constructor(
    private val _data: RdMap<String, String>
) : RdBindableBase() {
    
    constructor() : this(
        RdMap<String, String>(FrameworkMarshallers.String, FrameworkMarshallers.String)
    )
    
    //fields
    val data: IMutableViewableMap<String, String> get() = _data
    //initializer
    init {
        _data.optimizeNested = true
        // Both flags are set in the first initializer, before the map is added to bindableChildren
        // in the next one, so they already hold when the base class sees the child.
        _data.master = false
    }
    
    init {
        bindableChildren.add("data" to _data)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdCustomData (")
        printer.indent {
            print("data = "); _data.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<RdCustomData> {
        override val _type: KClass<RdCustomData> = RdCustomData::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCustomData  {
            val _id = RdId.read(buffer)
            // These key and value marshallers must match the ones the public constructor passes,
            // since write serializes whatever map the instance holds.
            val _data = RdMap.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.String)
            return RdCustomData(_data).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCustomData)  {
            value.rdid.write(buffer)
            RdMap.write(ctx, buffer, value._data)
        }
        
        
    }
}
