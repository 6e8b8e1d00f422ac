/*
 * Defines a path-selection control model that travels over the rd protocol. It holds three
 * optional string properties, a fixed path chooser kind and a label, on top of the enabled, id and
 * visibility properties from BeControl. The companion marshaller writes and reads these members in
 * one shared order. The init block registers the reactive members as bindable children, and print
 * renders the whole state as indented text.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * {@code BePathSelectionButton} is a complex user interface element, which exposes the following properties:
 *   * {@code - selectedPath} path specified by a user in the text field;
 *   * {@code - initialPath} initial path before the user modifies it;
 *   * {@code - mask} mask specifying type of elements to be shown;
 *   * {@code - pathChooser} type of the path chooser;
 *   * {@code - description} {@code BeLabel}, which provides information about the path selection button.
 *
 */
class BePathSelectionButton private constructor(
    private val _selectedPath: RdOptionalProperty<String>,
    private val _initialPath: RdOptionalProperty<String>,
    private val _mask: RdOptionalProperty<String>,
    val pathChooser: PathChooser,
    val description: BeLabel,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible)
{
    /**
     * Each backing RdOptionalProperty is exposed only through the IOptProperty interface, so
     * callers observe and set values while the companion marshaller keeps using the private field.
     */
    val selectedPath : IOptProperty<String> get() = _selectedPath as IOptProperty<String>
    val initialPath : IOptProperty<String> get() = _initialPath as IOptProperty<String>
    val mask : IOptProperty<String> get() = _mask as IOptProperty<String>
    //constructor
    constructor(pathChooser: PathChooser, description: BeLabel) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        pathChooser,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )

    //companion
    
    companion object : IMarshaller<BePathSelectionButton> {
        override val _type: KClass<BePathSelectionButton> = BePathSelectionButton::class
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BePathSelectionButton {
            // Fields are read in exactly the order write emits them: id, the three inherited
            // properties, the three path strings, the chooser ordinal, then the label. Changing
            // either side alone shifts every later field.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val _selectedPath = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _initialPath = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _mask = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The enum travels as its ordinal int, so reordering or inserting PathChooser
            // constants changes what already-sent numbers mean.
            val ordinal = buffer.readInt()
            val values = PathChooser.values()
            // Rejects out-of-range input with IllegalArgumentException before indexing. With three
            // constants the valid range is 0..2, so an ordinal of 3 or -1 fails here rather than
            // as an array index error.
            require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${PathChooser::class.simpleName} values: [0..${values.lastIndex}]" }
            val pathChooser = values[ordinal]
            val description = BeLabel.read(ctx, buffer)
            // withId gives the new instance the id read first, so a write followed by a read keeps
            // the same rdid.
            return BePathSelectionButton(_selectedPath, _initialPath, _mask, pathChooser, description, _enabled, _controlId, _visible).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BePathSelectionButton) {
            // The id goes first because read starts with RdId.read.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            RdOptionalProperty.write(ctx, buffer, value._selectedPath)
            RdOptionalProperty.write(ctx, buffer, value._initialPath)
            RdOptionalProperty.write(ctx, buffer, value._mask)
            buffer.writeInt(value.pathChooser.ordinal)
            BeLabel.write(ctx, buffer, value.description)
        }
        
        
    }
    
    //initializer
    init {
        // The flag is set only on the three path properties, and before they are added to
        // bindableChildren below.
        _selectedPath.optimizeNested = true
        _initialPath.optimizeNested = true
        _mask.optimizeNested = true
        
        // Nested members are added to the inherited bindableChildren list under these names.
        // pathChooser is a plain enum value and is not registered.
        bindableChildren.add("selectedPath" to _selectedPath)
        bindableChildren.add("initialPath" to _initialPath)
        bindableChildren.add("mask" to _mask)
        bindableChildren.add("description" to description)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints one field per line in an indented block, own members first and inherited ones
        // last, which differs from the wire order. The closing parenthesis gets no trailing
        // newline.
        printer.println("BePathSelectionButton (")
        printer.indent {
            print("selectedPath = "); _selectedPath.print(printer); println()
            print("initialPath = "); _initialPath.print(printer); println()
            print("mask = "); _mask.print(printer); println()
            print("pathChooser = "); pathChooser.print(printer); println()
            print("description = "); description.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
}
