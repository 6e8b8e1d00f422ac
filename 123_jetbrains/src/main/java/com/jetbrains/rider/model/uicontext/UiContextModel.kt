/*
 * Exposes five optional integer properties (caret, selection, focus, textControl and document) as
 * one protocol extension bound under the name "UiContextModel". create registers the IdeRoot
 * serializers, builds an instance through the private no-argument constructor, assigns its
 * identity, and binds it to the given lifetime and protocol. Callers reach the properties only
 * through read-side IOptProperty views, while the backing RdOptionalProperty fields stay private.
 * The companion also acts as the serializers owner and registers marshallers for ContextKey and
 * ContextPair.
 */
package com.jetbrains.rider.model.uicontext

import com.jetbrains.ide.model.IdeRoot
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class UiContextModel private constructor(
    private val _caret: RdOptionalProperty<Int>,
    private val _selection: RdOptionalProperty<Int>,
    private val _focus: RdOptionalProperty<Int>,
    private val _textControl: RdOptionalProperty<Int>,
    private val _document: RdOptionalProperty<Int>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * The five properties themselves use FrameworkMarshallers.Int rather than either of the
         * types registered here.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(ContextKey.marshaller)
            serializers.register(ContextPair)
        }
        
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): UiContextModel  {
            IdeRoot.register(protocol.serializers)
            return UiContextModel().apply {
                // The id is derived from RdId.Null mixed with a fixed string, so every instance
                // built by create gets the same id. identify runs before bind in this sequence.
                identify(protocol.identity, RdId.Null.mix("UiContextModel"))
                bind(lifetime, protocol, "UiContextModel")
            }
        }
        
        
    }
    //fields
    val caret: IOptProperty<Int> get() = _caret
    val selection: IOptProperty<Int> get() = _selection
    val focus: IOptProperty<Int> get() = _focus
    val textControl: IOptProperty<Int> get() = _textControl
    val document: IOptProperty<Int> get() = _document
    //initializer
    init {
        _caret.optimizeNested = true
        _selection.optimizeNested = true
        _focus.optimizeNested = true
        _textControl.optimizeNested = true
        _document.optimizeNested = true
    }
    
    init {
        // Each property is added under its own name, so binding this model also binds the five
        // properties beneath it.
        bindableChildren.add("caret" to _caret)
        bindableChildren.add("selection" to _selection)
        bindableChildren.add("focus" to _focus)
        bindableChildren.add("textControl" to _textControl)
        bindableChildren.add("document" to _document)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Int)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("UiContextModel (")
        printer.indent {
            print("caret = "); _caret.print(printer); println()
            print("selection = "); _selection.print(printer); println()
            print("focus = "); _focus.print(printer); println()
            print("textControl = "); _textControl.print(printer); println()
            print("document = "); _document.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Points serializer registration back to the companion object, which owns
     * registerSerializersCore.
     */
    override val serializersOwner: ISerializersOwner get() = UiContextModel
    
    /**
     * A fixed constant that is returned unchanged for every instance of this model.
     */
    override val serializationHash: Long get() = 1530989205957809768L
    
}
