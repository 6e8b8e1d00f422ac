/*
 * Describes an icon-only control whose icon is an immutable value fixed at construction, unlike
 * the reactive properties inherited from BeControl. Its marshaller writes the id, then enabled,
 * controlId and visible, then the icon, and reads them back in that same order. Because icon is a
 * plain val and not a property, nothing registers it as a bindable child, and showing a different
 * icon means building a new instance.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.Icon
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeIcon private constructor(
    val icon: Icon?,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(
    _enabled,
    _controlId,
    _visible
) {
    //companion
    
    companion object : IMarshaller<BeIcon> {
        override val _type: KClass<BeIcon> = BeIcon::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeIcon  {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // readNullable handles the null case first, so the polymorphic read, which restores
            // the concrete Icon subtype, runs only when an icon is present.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, Icon) }
            val res = BeIcon(icon, _enabled, _controlId, _visible)
            return res.withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeIcon)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            // Mirrors read: the icon goes last through writeNullable, so it must also stay last
            // when reading.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    
    
    //secondary constructor
    constructor(icon: Icon?) : this(
        icon,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(ControlVisibility.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeIcon (")
        printer.indent {
            // icon is a plain value, so it prints through the imported print extension rather than
            // a property's own print method.
            print("icon = "); icon.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        printer.print(")")
    }
    
}
