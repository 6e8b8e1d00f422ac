/*
 * Defines a text-box control model that adds three reactive optional properties to the validating
 * control base: text, a read-only flag and a list of completion items. Its companion marshaller
 * writes an instance as its id, then the six inherited members, then the three own properties.
 * read consumes them in that order, rebuilds the object through the private constructor and
 * attaches the id. The init block registers the three properties as named bindable children. The
 * no-argument constructor creates empty properties with the same marshallers that read uses.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The constructor takes its own properties first and the inherited ones after, which differs from
 * the wire order. read therefore collects everything into locals and passes them by position to
 * match this list, not the buffer order.
 */
class BeTextBox private constructor(
    private val _text: RdOptionalProperty<String>,
    private val _readonly: RdOptionalProperty<Boolean>,
    private val _completionItems: RdOptionalProperty<List<BeCompletionItem>>,
    _validationResult: RdOptionalProperty<ValidationResult>,
    _handledByParent: RdOptionalProperty<Boolean>,
    _revalidate: RdSignal<Unit>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControlWithValidation(
    _validationResult,
    _handledByParent,
    _revalidate,
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeTextBox> {
        override val _type: KClass<BeTextBox> = BeTextBox::class
        
        /**
         * This serializer is built once and shared by read and the no-argument constructor, so the
         * completion list is always encoded with the same list marshaller.
         */
        private val __BeCompletionItemListSerializer = BeCompletionItem.list()
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTextBox  {
            // Fields are read in exactly the order write emits them: id, the six base-class
            // members, then text, readonly and completionItems. Changing one method without the
            // other misaligns every later field in the buffer.
            val _id = RdId.read(buffer)
            val _validationResult = RdOptionalProperty.read(ctx, buffer, ValidationResult)
            val _handledByParent = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _revalidate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _readonly = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _completionItems = RdOptionalProperty.read(ctx, buffer, __BeCompletionItemListSerializer)
            // withId attaches the id that was read first, so the rebuilt object carries the RdId
            // that write put on the wire.
            return BeTextBox(_text, _readonly, _completionItems, _validationResult, _handledByParent, _revalidate, _enabled, _controlId, _visible).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTextBox)  {
            // This mirrors read step for step, so any new field must be added at the same position
            // in both methods.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._validationResult)
            RdOptionalProperty.write(ctx, buffer, value._handledByParent)
            RdSignal.write(ctx, buffer, value._revalidate)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._text)
            RdOptionalProperty.write(ctx, buffer, value._readonly)
            RdOptionalProperty.write(ctx, buffer, value._completionItems)
        }
        
        
    }
    //fields
    val text: IOptProperty<String> get() = _text
    val readonly: IOptProperty<Boolean> get() = _readonly
    val completionItems: IOptProperty<List<BeCompletionItem>> get() = _completionItems
    //initializer
    init {
        // This is set on text and readonly only, so completionItems keeps the framework default.
        _text.optimizeNested = true
        _readonly.optimizeNested = true
        // These names label each child, and the init block runs after the base constructor, so the
        // base members already exist when these are added.
        bindableChildren.add("text" to _text)
        bindableChildren.add("readonly" to _readonly)
        bindableChildren.add("completionItems" to _completionItems)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<List<BeCompletionItem>>(__BeCompletionItemListSerializer),
        RdOptionalProperty<ValidationResult>(ValidationResult),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Own properties print before the inherited ones, following constructor order rather than
        // wire order.
        printer.println("BeTextBox (")
        printer.indent {
            print("text = "); _text.print(printer); println()
            print("readonly = "); _readonly.print(printer); println()
            print("completionItems = "); _completionItems.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
            print("handledByParent = "); _handledByParent.print(printer); println()
            print("revalidate = "); _revalidate.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
