/*
 * Declares an extension model with three reactive members: an optional Boolean property, an
 * optional CodeStructureTreeNodesList property and an Int signal. The internal no-argument
 * constructor builds each member with its marshaller. The first init block then sets the
 * per-member flags, and the second lists the members as bindable children under string keys. The
 * companion registers the list and node marshallers, and serializersOwner points back to it.
 * Public access goes through read-only or optional-property interfaces, while the concrete Rd
 * members stay private.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class CodeStructureTree private constructor(
    private val _toolWindowVisible: RdOptionalProperty<Boolean>,
    private val _treeNodes: RdOptionalProperty<com.jetbrains.ide.model.CodeStructureTreeNodesList>,
    private val _navigateTo: RdSignal<Int>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            // Both the list type and the node type are registered here, and not only the type that
            // _treeNodes uses directly.
            serializers.register(CodeStructureTreeNodesList)
            serializers.register(CodeStructureTreeNode)
        }
        
        
    }
    //fields
    val toolWindowVisible: IOptProperty<Boolean> get() = _toolWindowVisible
    val treeNodes: IOptProperty<com.jetbrains.ide.model.CodeStructureTreeNodesList> get() = _treeNodes
    /**
     * The public view is typed as ISource, so outside callers see only the source interface of the
     * private RdSignal.
     */
    val navigateTo: ISource<Int> get() = _navigateTo
    //initializer
    init {
        // The init blocks run in order, so these flags are set before the members are added to
        // bindableChildren below.
        _toolWindowVisible.optimizeNested = true
        _treeNodes.optimizeNested = true
        // Only _treeNodes is marked async, while toolWindowVisible receives only optimizeNested.
        _treeNodes.async = true
    }
    
    init {
        // Each member is paired with a string key, and these keys and this order make up the
        // bindable children list.
        bindableChildren.add("toolWindowVisible" to _toolWindowVisible)
        bindableChildren.add("treeNodes" to _treeNodes)
        bindableChildren.add("navigateTo" to _navigateTo)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<com.jetbrains.ide.model.CodeStructureTreeNodesList>(com.jetbrains.ide.model.CodeStructureTreeNodesList),
        RdSignal<Int>(FrameworkMarshallers.Int)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStructureTree (")
        printer.indent {
            print("toolWindowVisible = "); _toolWindowVisible.print(printer); println()
            print("treeNodes = "); _treeNodes.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Returns the companion object, which supplies registerSerializersCore.
     */
    override val serializersOwner: ISerializersOwner get() = CodeStructureTree
    /**
     * The hash is a fixed constant rather than being computed at runtime.
     */
    override val serializationHash: Long get() = -3478987262957825087L
}
