/*
 * Wraps one protocol-bound map from GotoKind to SearchPopup and registers the marshallers for the
 * types this model sends. The no-argument constructor builds the map with GotoKind's marshaller as
 * the key serializer and SearchPopup's companion as the value serializer. The init blocks then set
 * the map's master flag to false and add the map to bindableChildren under "searchPopups". Callers
 * reach the same map through searchPopups, which exposes it as a mutable viewable map.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class GotoModel private constructor(
    private val _searchPopups: RdMap<GotoKind, SearchPopup>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Five marshallers are registered here. GotoKind goes in through its marshaller property,
         * and the other four types go in through their companion objects.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(SearchItemData)
            serializers.register(GotoResultList)
            serializers.register(GotoKind.marshaller)
            serializers.register(SearchPopup)
            serializers.register(GotoInput)
        }
        
        
        
        
    }
    //fields
    val searchPopups: IMutableViewableMap<GotoKind, SearchPopup> get() = _searchPopups
    //initializer
    init {
        _searchPopups.master = false
    }
    
    /**
     * Adding the map to bindableChildren under this name includes it in the model's binding.
     */
    init {
        bindableChildren.add("searchPopups" to _searchPopups)
    }
    //secondary constructor
    @Suppress("UNCHECKED_CAST")
    constructor(
    ) : this(
        RdMap<GotoKind, SearchPopup>(GotoKind.marshaller as ISerializer<GotoKind>, SearchPopup as ISerializer<SearchPopup>)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GotoModel (")
        printer.indent {
            print("searchPopups = "); _searchPopups.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * The companion object supplies the serializer registrations for this model.
     */
    override val serializersOwner: ISerializersOwner get() = GotoModel
    override val serializationHash: Long get() = -7691456789418675963L
}
