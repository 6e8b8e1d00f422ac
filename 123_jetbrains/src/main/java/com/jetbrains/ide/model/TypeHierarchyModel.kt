/*
 * Defines a protocol extension holding a map from Int keys to RdTypeHierarchyTree sessions, with
 * this side marked as non-master of that map. Its companion registers the serializers for the
 * type-hierarchy types, and serializersOwner points back to that companion. The map is exposed as
 * a mutable viewable map and added as the bindable child sessions.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

@Suppress("EXPERIMENTAL_OVERRIDE")

class TypeHierarchyModel private constructor(
    private val _sessions: RdMap<Int, RdTypeHierarchyTree> 
) : RdExtBase()  {
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            // Registration lets the serializers handle each listed type when its values pass
            // through this extension.
            serializers.register(TypeHierarchyViewStyle.marshaller)
            serializers.register(RdTypeHierarchyTreeSelectedItemConstant)
            serializers.register(RdTypeHierarchyTreeItem)
            serializers.register(RdTypeHierarchyTreeView)
            serializers.register(RdTypeHierarchyTree)
            serializers.register(RdTypeHierarchyTreeNavigateArgs)
            serializers.register(RdTypeHierarchyTreeBuildViewArgs)
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = TypeHierarchyModel
    override val serializationHash: Long get() = 4624900440622283586L
    
    //fields
    val sessions: IMutableViewableMap<Int, RdTypeHierarchyTree>
        get() = _sessions
    //initializer
    init {
        // The flag is set before the map is added as a bindable child, so it is in place when the
        // model binds.
        _sessions.master = false
        bindableChildren.add("sessions" to _sessions)
    }
    
    /**
     * The public constructor builds the map with an Int key marshaller and RdTypeHierarchyTree as
     * the value marshaller.
     */
    constructor() : this(
        RdMap<Int, RdTypeHierarchyTree>(FrameworkMarshallers.Int, RdTypeHierarchyTree)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("TypeHierarchyModel (")
        printer.indent {
            print("sessions = "); _sessions.print(printer); println()
        }
        printer.print(")")
    }
}
