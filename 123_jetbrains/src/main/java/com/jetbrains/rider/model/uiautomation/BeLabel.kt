/*
 * Describes a label control whose text, shortcut character, icon and target are reactive
 * properties kept in sync by the rd framework, plus a wrapText flag that is fixed at construction.
 * The public constructor creates empty properties. The companion marshaller writes the id, the
 * three inherited properties, wrapText and then the four label properties, and reads them back in
 * that same order. Each label property is registered as a named bindable child, so it is bound
 * together with the label.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.Icon
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * A label. May contain a text ([text]) and an icon([icon]).
 */
class BeLabel private constructor(
    val wrapText: Boolean,
    private val _text: RdOptionalProperty<String>,
    private val _shortcut: RdOptionalProperty<Char>,
    private val _icon: RdProperty<Icon?>,
    private val _target: RdProperty<String?>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    /**
     * These getters return the same objects as the private fields, typed as the reactive
     * interfaces. Text and shortcut are optional and can hold no value; icon and target always
     * hold a value, which may be null.
     */
    val text : IOptProperty<String> get() = _text
    val shortcut : IOptProperty<Char> get() = _shortcut
    val icon : IProperty<Icon?> get() = _icon
    val target : IProperty<String?> get() = _target

    init {
        // optimizeNested is set only on the four label-specific properties; the inherited ones are
        // left as they were passed to the base class.
        _text.optimizeNested = true
        _shortcut.optimizeNested = true
        _icon.optimizeNested = true
        _target.optimizeNested = true
    }

    init {
        // The string given with each property is the name it is registered under as a bindable
        // child; this block adds no inherited properties.
        bindableChildren.add("text" to _text)
        bindableChildren.add("shortcut" to _shortcut)
        bindableChildren.add("icon" to _icon)
        bindableChildren.add("target" to _target)
    }

    /**
     * Creates unbound properties. Text, shortcut, enabled, controlId and visible start with no
     * value, and icon and target start as null. Each property is given the marshaller for its
     * value type.
     */
    constructor(wrapText: Boolean) : this(wrapText, RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<Char>(
            FrameworkMarshallers.Char), RdProperty<Icon?>(null as Icon?,
            __IconNullableSerializer), RdProperty<String?>(null as String?,
            __StringNullableSerializer), RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), RdOptionalProperty<String>(FrameworkMarshallers.String), RdOptionalProperty<ControlVisibility>(
            ControlVisibility.marshaller))

    /**
     * Prints wrapText and then every property, including the inherited ones, one per indented line
     * inside "BeLabel ( ... )".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("BeLabel (")
        printer.indent {
            print("wrapText = "); wrapText.print(printer); println()
            print("text = "); _text.print(printer); println()
            print("shortcut = "); _shortcut.print(printer); println()
            print("icon = "); _icon.print(printer); println()
            print("target = "); _target.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<BeLabel> {
        override val _type = BeLabel::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeLabel {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val wrapText = buffer.readBool()
            val _text = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _shortcut = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Char)
            val _icon = RdProperty.read(ctx, buffer, BeLabel.__IconNullableSerializer)
            val _target = RdProperty.read(ctx, buffer, BeLabel.__StringNullableSerializer)
            return BeLabel(wrapText, _text, _shortcut, _icon, _target, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeLabel) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // wrapText is written as a raw Boolean rather than as a property, so the reader gets
            // the value as it was at write time.
            buffer.writeBool(value.wrapText)
            RdOptionalProperty.write(ctx, buffer, value._text)
            RdOptionalProperty.write(ctx, buffer, value._shortcut)
            RdProperty.write(ctx, buffer, value._icon)
            RdProperty.write(ctx, buffer, value._target)
        }

        /**
         * Icon values go through a polymorphic serializer, so the concrete Icon subtype is rebuilt
         * on read. nullable() lets both icon and target carry null.
         */
        private val __IconNullableSerializer = AbstractPolymorphic(Icon).nullable()
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
    }
}
