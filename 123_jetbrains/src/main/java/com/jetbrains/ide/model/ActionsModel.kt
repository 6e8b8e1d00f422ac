/*
 * Declares the protocol model that carries action traffic. It exposes an execute request property,
 * an asynchronous update endpoint that answers an ActionUpdateRequest with a nullable
 * PresentationModel, an optional escape-availability flag, and a map of transferred action groups
 * keyed by string. create registers the root serializers, builds the model with its four children,
 * assigns its identity and then binds it under the given lifetime, so the model is live only while
 * that lifetime is. The companion also registers the marshallers for every type these children
 * carry.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class ActionsModel private constructor(
    private val _execute: RdProperty<ActionExecuteRequest?>,
    private val _update: RdEndpoint<ActionUpdateRequest, PresentationModel?>,
    private val _escapeAvailability: RdOptionalProperty<Boolean>,
    private val _transferredActionGroups: RdMap<String, ActionDescriptionBaseModel>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers one marshaller per carried type. The _Unknown entries give the polymorphic
         * base types a fallback to read into when an incoming type id matches no registered
         * concrete class.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(TextControlConstant)
            serializers.register(ClipboardTextConstant)
            serializers.register(SelectedItemsConstant)
            serializers.register(RdFileStructureConstant)
            serializers.register(ActionExecuteSyncHandshake)
            serializers.register(ActionExecuteRequest)
            serializers.register(PresentationModel)
            serializers.register(ActionUpdateRequest)
            serializers.register(ActionSeparatorModel)
            serializers.register(ActionDescriptionModel)
            serializers.register(ActionDescriptionActionGroup)
            serializers.register(RdDataConstant_Unknown)
            serializers.register(ActionDescriptionBaseModel_Unknown)
        }
        
        /**
         * The order is needed: serializers are registered before any child can marshal, and
         * identify runs before bind so that the model and its children already have ids when they
         * join the protocol.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): ActionsModel  {
            IdeRoot.register(protocol.serializers)
            
            return ActionsModel().apply {
                identify(protocol.identity, RdId.Null.mix("ActionsModel"))
                bind(lifetime, protocol, "ActionsModel")
            }
        }
        
        
        /**
         * Nullable wrappers built once and shared by the private constructor, so that execute may
         * hold null and update may reply with null.
         */
        private val actionExecuteRequestNullableSerializer = ActionExecuteRequest.nullable()
        private val presentationModelNullableSerializer = PresentationModel.nullable()
        
    }
    override val serializersOwner: ISerializersOwner get() = ActionsModel
    /**
     * A fixed value reported for this model's schema; it is returned as it stands and not computed
     * from anything here.
     */
    override val serializationHash: Long get() = 8953502221090388250L
    
    //fields
    val execute: IProperty<ActionExecuteRequest?> get() = _execute
    val update: RdEndpoint<ActionUpdateRequest, PresentationModel?> get() = _update
    val escapeAvailability: IOptProperty<Boolean> get() = _escapeAvailability
    val transferredActionGroups: IMutableViewableMap<String, ActionDescriptionBaseModel> get() = _transferredActionGroups
    //initializer
    init {
        // Flags set on the children before they are added and bound; the update endpoint is marked
        // async, and the map is marked as not master on this side.
        _escapeAvailability.optimizeNested = true
        _transferredActionGroups.optimizeNested = true
        _transferredActionGroups.master = false
        _update.async = true
    }
    
    init {
        // Each name is mixed into the child's id when the model is identified, so renaming a child
        // changes its identity on the wire.
        bindableChildren.add("execute" to _execute)
        bindableChildren.add("update" to _update)
        bindableChildren.add("escapeAvailability" to _escapeAvailability)
        bindableChildren.add("transferredActionGroups" to _transferredActionGroups)
    }
    
    //secondary constructor
    private constructor() : this(
        RdProperty<ActionExecuteRequest?>(null, actionExecuteRequestNullableSerializer),
        RdEndpoint<ActionUpdateRequest, PresentationModel?>(ActionUpdateRequest, presentationModelNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdMap<String, ActionDescriptionBaseModel>(FrameworkMarshallers.String, AbstractPolymorphic<ActionDescriptionBaseModel>(ActionDescriptionBaseModel))
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each child on its own indented line inside "ActionsModel ( ... )", delegating to
        // the child's own print.
        printer.println("ActionsModel (")
        printer.indent {
            print("execute = "); _execute.print(printer); println()
            print("update = "); _update.print(printer); println()
            print("escapeAvailability = "); _escapeAvailability.print(printer); println()
            print("transferredActionGroups = "); _transferredActionGroups.print(printer); println()
        }
        printer.print(")")
    }
}
