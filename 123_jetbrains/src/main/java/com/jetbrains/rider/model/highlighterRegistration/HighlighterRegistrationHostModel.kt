/*
 * Defines a protocol extension model that holds two optional reactive values: a boolean
 * backendReady flag and a polymorphic registry model. The companion's create registers the IdeRoot
 * serializers and builds the model through the private no-argument constructor. It then gives the
 * model an identity derived from its name and binds it to the protocol for the given lifetime.
 * Adding both properties as bindable children in init is what lets that bind reach them.
 * registerSerializersCore lists the marshallers for the types these values can carry.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.ide.model.IdeRoot
import com.jetbrains.rider.framework.AbstractPolymorphic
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

class HighlighterRegistrationHostModel private constructor(
    private val _backendReady: RdOptionalProperty<Boolean>,
    private val _registry: RdOptionalProperty<AbstractRegistryModel>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Enums are registered through their marshaller field, while data types register their
         * companion directly; both concrete registry models and AbstractRegistryModel_Unknown are
         * included for the polymorphic registry property.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(IdeaEffectType.marshaller)
            serializers.register(SettingsPageDisplayPriority.marshaller)
            serializers.register(IdeaTextAttributes)
            serializers.register(IdeaTextAttributesKey)
            serializers.register(HighlighterSeverity.marshaller)
            serializers.register(IdeaHighlightInfoType)
            serializers.register(HighlighterKind.marshaller)
            serializers.register(GreedySide.marshaller)
            serializers.register(HighlighterProperties)
            serializers.register(HighlighterRegistrationPack)
            serializers.register(ColorsSchemeEntry)
            serializers.register(ColorsSchemeModel)
            serializers.register(HighlighterData)
            serializers.register(ColorSettingsPageModel)
            serializers.register(DefaultRegistryModel)
            serializers.register(CachedRegistryModel)
            serializers.register(AbstractRegistryModel_Unknown)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): HighlighterRegistrationHostModel  {
            // IdeRoot's serializers go onto the same protocol serializers before binding, so types
            // from that model can be marshalled as well.
            IdeRoot.register(protocol.serializers)
            
            return HighlighterRegistrationHostModel().apply {
                // Identity is set before bind, and the id is mixed from RdId.Null and the model's
                // name, so it depends only on that fixed string.
                identify(protocol.identity, RdId.Null.mix("HighlighterRegistrationHostModel"))
                bind(lifetime, protocol, "HighlighterRegistrationHostModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = HighlighterRegistrationHostModel
    override val serializationHash: Long get() = -8661439902028943755L
    
    //fields
    val backendReady: IOptProperty<Boolean> get() = _backendReady
    val registry: IOptProperty<AbstractRegistryModel> get() = _registry
    //initializer
    init {
        // Nested optimization is switched on only for backendReady; registry keeps the default.
        _backendReady.setOptimizeNested(true)
    }
    
    init {
        // Bind walks these children, and each is registered under the given name, so a new
        // property must be added here to be bound.
        bindableChildren.add("backendReady" to _backendReady)
        bindableChildren.add("registry" to _registry)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(AbstractPolymorphic(AbstractRegistryModel))
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("HighlighterRegistrationHostModel (")
        printer.indent {
            print("backendReady = "); _backendReady.print(printer); println()
            print("registry = "); _registry.print(printer); println()
        }
        printer.print(")")
    }
}
