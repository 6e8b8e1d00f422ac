/*
 * Defines a protocol extension whose only state is a nullable property holding the current UI
 * control, as a `BeControl` of any registered subtype. The companion registers serializers for the
 * control, layout, dialog and enum types that such a value can contain. `create` then builds the
 * model, identifies it and binds it to a protocol under a lifetime. The property is listed as a
 * bindable child, so binding the model also binds the property, and `print` renders the model as
 * indented text.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.IdeRoot
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The constructor is private and defaults the property to null, so outside code obtains instances
 * only through `create`, which also identifies and binds them.
 */
class UIAutomationInteractionModel private constructor(
    private val _currentUIElement: RdProperty<BeControl?> = RdProperty(null, __BeControlNullableSerializer)
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        
        /**
         * Every type and marshaller listed here becomes known to `ISerializers`, which lets the
         * polymorphic `BeControl` serializer read and write it. Enums register their `marshaller`
         * object and classes register their companion, so a new control type must be added here or
         * it cannot cross the protocol.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(BeControlConstant)
            serializers.register(ValidationStates.marshaller)
            serializers.register(PathChooser.marshaller)
            serializers.register(ValidationResult)
            serializers.register(BeLabel)
            serializers.register(BeHeader)
            serializers.register(BeSpacer)
            serializers.register(BeTreeSelection.marshaller)
            serializers.register(GridOrientation.marshaller)
            serializers.register(MarginType.marshaller)
            serializers.register(GapSize.marshaller)
            serializers.register(RdUnitSize)
            serializers.register(BeWrap)
            serializers.register(BeGridElement)
            serializers.register(BeSpanColumnElement)
            serializers.register(BeSpanRowElement)
            serializers.register(BeSpanGrid)
            serializers.register(BeGrid)
            serializers.register(BeColumnDefinition)
            serializers.register(BeTreeGridLine)
            serializers.register(BeBackendContextMenu)
            serializers.register(BeTreeConfiguration)
            serializers.register(BeTreeGrid)
            serializers.register(BeTab)
            serializers.register(BeSplitControl)
            serializers.register(BeTabbedControl)
            serializers.register(BeIcon)
            serializers.register(BeButton)
            serializers.register(BeSpinner)
            serializers.register(DialogResult.marshaller)
            serializers.register(DialogModality.marshaller)
            serializers.register(BeDialogSizeFitToContent)
            serializers.register(BeDialogSizeCustom)
            serializers.register(BeDialogSizePredefined)
            serializers.register(BeScrollbarPolicy)
            serializers.register(BeDialog)
            serializers.register(BeOpenDialogButton)
            serializers.register(BeColor)
            serializers.register(BeColoredControl)
            serializers.register(BeLinkButton)
            serializers.register(BeCompletionItem)
            serializers.register(BeTextBox)
            serializers.register(BeCheckbox)
            serializers.register(BeIconToggleButton)
            serializers.register(BeRadioButton)
            serializers.register(BeCustomComboBox)
            serializers.register(BeComboBox)
            serializers.register(BePathSelectionButton)
            serializers.register(BeTextControlWithLanguage)
            serializers.register(BeTextControl)
            serializers.register(BeCollapsiblePanel)
            serializers.register(BeRichText)
            serializers.register(BeToolbar)
            serializers.register(BeSearchBox)
            serializers.register(BeResharperAction)
            serializers.register(ControlVisibility.marshaller)
            serializers.register(ChildOffsetSize.marshaller)
            serializers.register(BeDialogPredefinedSize.marshaller)
            serializers.register(BeControl_Unknown)
            serializers.register(BeControlWithValidation_Unknown)
            serializers.register(BeDialogSize_Unknown)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): UIAutomationInteractionModel  {
            // Registers `IdeRoot`'s serializers on the same protocol before this model is
            // identified and bound.
            IdeRoot.register(protocol.serializers)
            
            return UIAutomationInteractionModel().apply {
                // The id is mixed from `RdId.Null` and a fixed name, so any peer that mixes the
                // same name gets the same id. Identifying must come before `bind`, which uses that
                // id.
                identify(protocol.identity, RdId.Null.mix("UIAutomationInteractionModel"))
                bind(lifetime, protocol, "UIAutomationInteractionModel")
            }
        }
        
        /**
         * Declared in the companion so the constructor's default argument can use it.
         * `AbstractPolymorphic(BeControl)` picks the serializer of the runtime subtype, and
         * `nullable()` also allows null.
         */
        private val __BeControlNullableSerializer = AbstractPolymorphic(BeControl).nullable()
    }
    override val serializersOwner: ISerializersOwner get() = UIAutomationInteractionModel
    override val serializationHash: Long get() = 6121358944954168234L
    
    /**
     * Exposes the field as the `IProperty` interface, so callers can read, set and observe the
     * property without depending on `RdProperty`.
     */
    val currentUIElement: IProperty<BeControl?> get() = _currentUIElement
    
    init {
        // Adding the property under the name "currentUIElement" is what makes identifying and
        // binding the model reach it. Without this line, the property would stay unbound.
        bindableChildren.add("currentUIElement" to _currentUIElement)
    }
    
    /**
     * For a null element, this prints "UIAutomationInteractionModel (", then an indented
     * "currentUIElement = " line holding the property's own printout, then ")".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("UIAutomationInteractionModel (")
        printer.indent {
            print("currentUIElement = "); _currentUIElement.print(printer); println()
        }
        printer.print(")")
    }
}
