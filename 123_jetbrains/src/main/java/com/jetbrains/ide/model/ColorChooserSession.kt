/*
 * Represents one color chooser session: its fixed parameters plus two signals that carry nullable
 * colors, one named colorChanged and one named closed. The marshaller writes the session id, the
 * parameters and then both signals. read consumes them in that same order and reattaches the id
 * with withId. Both signals are registered as bindable children so they bind with the session. The
 * public properties expose them only as ISignal.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ColorChooserSession private constructor(
    val param: ColorChooserParam,
    private val _colorChanged: RdSignal<RgbaColor?>,
    private val _closed: RdSignal<RgbaColor?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ColorChooserSession> {
        override val _type: KClass<ColorChooserSession> = ColorChooserSession::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ColorChooserSession  {
            // write puts rdid first, so the id must be read before the other fields to keep the
            // stream aligned.
            val _id = RdId.read(buffer)
            val param = ColorChooserParam.read(ctx, buffer)
            val colorChanged = RdSignal.read(ctx, buffer, __RgbaColorNullableSerializer)
            val closed = RdSignal.read(ctx, buffer, __RgbaColorNullableSerializer)
            return ColorChooserSession(param, colorChanged, closed).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ColorChooserSession)  {
            value.rdid.write(buffer)
            ColorChooserParam.write(ctx, buffer, value.param)
            RdSignal.write(ctx, buffer, value._colorChanged)
            RdSignal.write(ctx, buffer, value._closed)
        }
        
        /**
         * A single nullable-color serializer is shared by both signals, both when read decodes
         * them and when the secondary constructor creates them.
         */
        private val __RgbaColorNullableSerializer = RgbaColor.nullable()
    }
    //fields
    val colorChanged: ISignal<RgbaColor?> get() = _colorChanged
    val closed: ISignal<RgbaColor?> get() = _closed
    //initializer
    init {
        // Without these registrations, the signals would not bind when the session binds.
        bindableChildren.add("colorChanged" to _colorChanged)
        bindableChildren.add("closed" to _closed)
    }
    //secondary constructor
    constructor(param: ColorChooserParam) : this(
        param,
        RdSignal<RgbaColor?>(__RgbaColorNullableSerializer),
        RdSignal<RgbaColor?>(__RgbaColorNullableSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ColorChooserSession (")
        printer.indent {
            print("param = "); param.print(printer); println()
            print("colorChanged = "); _colorChanged.print(printer); println()
            print("closed = "); _closed.print(printer); println()
        }
        printer.print(")")
    }
}
