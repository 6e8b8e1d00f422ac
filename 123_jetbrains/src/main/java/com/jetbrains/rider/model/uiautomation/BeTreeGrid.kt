/*
 * Pairs a root BeTreeGridLine with a BeTreeConfiguration as a BeControl and serializes it through
 * the companion marshaller. The wire layout is the RdId, then the three inherited optional
 * properties enabled, controlId and visible, then fakeRoot and the configuration. Read and write
 * must keep that same order. The public constructor starts the inherited properties empty, while
 * read restores them from the buffer. The init block registers fakeRoot and the configuration as
 * bindable children.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeTreeGrid private constructor(
    val fakeRoot: BeTreeGridLine,
    val configuration: BeTreeConfiguration,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _visible) {
    //companion
    
    companion object : IMarshaller<BeTreeGrid> {
        override val _type: KClass<BeTreeGrid> = BeTreeGrid::class
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeTreeGrid  {
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            val fakeRoot = BeTreeGridLine.read(ctx, buffer)
            // BeTreeConfiguration.read consumes its own RdId before its fields, so the nested id
            // sits inline in this stream right after fakeRoot.
            val configuration = BeTreeConfiguration.read(ctx, buffer)
            val res = BeTreeGrid(fakeRoot, configuration, _enabled, _controlId, _visible)
            return res.withId(_id)
        }
        
        /**
         * This must mirror read, writing the inherited properties before fakeRoot and the
         * configuration.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeTreeGrid)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            BeTreeGridLine.write(ctx, buffer, value.fakeRoot)
            BeTreeConfiguration.write(ctx, buffer, value.configuration)
        }
        
        
    }
    
    init {
        bindableChildren.add("fakeRoot" to fakeRoot)
        bindableChildren.add("configuration" to configuration)
    }
    
    /**
     * Each inherited optional property starts empty, with the same marshaller that read uses for
     * it.
     */
    constructor(
        fakeRoot: BeTreeGridLine,
        configuration: BeTreeConfiguration
    ) : this(
        fakeRoot,
        configuration,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeTreeGrid (")
        run {
            printer.indent {
                // Print order puts fakeRoot and the configuration first, unlike the wire order, so
                // this output does not mirror the serialized layout.
                print("fakeRoot = "); fakeRoot.print(printer); println()
                print("configuration = "); configuration.print(printer); println()
                print("enabled = "); _enabled.print(printer); println()
                print("controlId = "); _controlId.print(printer); println()
                print("visible = "); _visible.print(printer); println()
            }
        }
        printer.print(")")
    }
}
