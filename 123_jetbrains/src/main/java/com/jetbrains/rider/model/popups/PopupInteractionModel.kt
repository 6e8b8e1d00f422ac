/*
 * Declares the root extension model that carries popup menus keyed by Int and a list of
 * AltEnterSessionModel values over an rd protocol. create registers the IdeRoot serializers and
 * builds the model with empty collections. It then gives the model an id derived from its fixed
 * name and binds it to the protocol under that same name. Both collections are registered as
 * bindable children in init, so they take part in that binding, and the companion registers the
 * marshallers for the package's model types.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.ide.model.IdeRoot
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdDynamic
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdList
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableList
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class PopupInteractionModel private constructor(
    private val _popups: RdMap<Int, RdPopupMenuModel>,
    private val _altEnterSessions: RdList<AltEnterSessionModel>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers each concrete marshaller, including the _Unknown ones that carry subtypes this
         * side cannot read; a type left out here could not be read or written polymorphically
         * through these serializers.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdPopupMenuModelItem)
            serializers.register(RdDefaultPopupWindowContext)
            serializers.register(RdMainWindowCenteredPopupWindowContext)
            serializers.register(RdGutterMarkPopupWindowContext)
            serializers.register(RdRichTextMultiLineViewModel)
            serializers.register(RdThemedIconViewModel)
            serializers.register(RdPresentableItemViewModel)
            serializers.register(RdRichTextWithProgressViewModel)
            serializers.register(RdButtonViewModel)
            serializers.register(ButtonCollection)
            serializers.register(RdTitleModel)
            serializers.register(RdFilterModel)
            serializers.register(RdPopupSelection)
            serializers.register(RdEmptyPopupMenuModel)
            serializers.register(RdExpandSubmenuRequest)
            serializers.register(RdPopupSubmenuModel)
            serializers.register(RdPopupMenuModel)
            serializers.register(AltEnterSessionModel)
            serializers.register(RdPopupMenuModelItems)
            serializers.register(RdPopupWindowContextBase_Unknown)
            serializers.register(ProtoViewModel_Unknown)
            serializers.register(IRdPopupMenuModel_Unknown)
            serializers.register(RdPopupMenuModelBase_Unknown)
        }
        
        fun create(lifetime: Lifetime, protocol : IProtocol): PopupInteractionModel {
            // IdeRoot's serializers are registered first because these models refer to its types,
            // such as the Icon held by RdButtonViewModel.
            IdeRoot.register(protocol.serializers)
            
            return PopupInteractionModel().apply {
                // The id is RdId.Null mixed with the fixed name, so it depends only on that string
                // and the protocol identity. It is set before bind attaches the model under the
                // same name.
                identify(protocol.identity, RdId.Null.mix("PopupInteractionModel"))
                bind(lifetime, protocol as IRdDynamic, "PopupInteractionModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = PopupInteractionModel
    override val serializationHash: Long get() = 5601494282974932609L
    //fields
    val popups: IMutableViewableMap<Int, RdPopupMenuModel> get() = _popups
    val altEnterSessions: IMutableViewableList<AltEnterSessionModel> get() = _altEnterSessions
    //initializer
    init {
        // The popups map is set as non-master on this side before the next init block registers it
        // as a bindable child.
        _popups.master = false
    }
    
    init {
        // Children added here are bound and printed with the model under these names; a collection
        // left out would not be attached to the protocol.
        bindableChildren.add("popups" to _popups)
        bindableChildren.add("altEnterSessions" to _altEnterSessions)
    }
    //secondary constructor
    private constructor() : this(
        RdMap<Int, RdPopupMenuModel>(FrameworkMarshallers.Int, RdPopupMenuModel),
        RdList<AltEnterSessionModel>(AltEnterSessionModel)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("PopupInteractionModel (")
        printer.indent {
            print("popups = "); _popups.print(printer); println()
            print("altEnterSessions = "); _altEnterSessions.print(printer); println()
        }
        printer.print(")")
    }
}
