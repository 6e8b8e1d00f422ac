/*
 * Describes one background task that is sent over the protocol. The title, cancel flag and update
 * interval are fixed values, while header, description, progress, indeterminate state and a cancel
 * signal are reactive members. The companion marshaller writes the task's id and fields in a fixed
 * order, and read consumes them in exactly that order and reattaches the id with withId. The
 * public constructor builds fresh, empty reactive members, and the private one takes members
 * already read from a buffer. The init blocks set optimizeNested and async on the four properties
 * and register all five reactive members as bindable children.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdBackgroundTask private constructor(
    val title: String,
    private val _header: RdProperty<String?>,
    private val _description: RdProperty<String?>,
    private val _progress: RdOptionalProperty<Double>,
    private val _isIndeterminate: RdOptionalProperty<Boolean>,
    val isCancelable: Boolean,
    private val _cancel: RdSignal<Unit>,
    val updateInterval: Int
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdBackgroundTask> {
        override val _type: KClass<RdBackgroundTask> = RdBackgroundTask::class
        /**
         * A single nullable-string marshaller is used both when reading header and description and
         * when creating them in the public constructor.
         */
        private val stringNullableSerializer = FrameworkMarshallers.String.nullable()
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdBackgroundTask  {
            // The read order must match write exactly: id, title, header, description, progress,
            // isIndeterminate, isCancelable, cancel, updateInterval. If either side is reordered,
            // the buffer is read at the wrong offsets.
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            val _header = RdProperty.read(ctx, buffer, stringNullableSerializer)
            val _description = RdProperty.read(ctx, buffer, stringNullableSerializer)
            val _progress = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Double)
            val _isIndeterminate = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val isCancelable = buffer.readBoolean()
            // The Void marshaller is used because the cancel signal carries Unit, which has no
            // payload.
            val _cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val updateInterval = buffer.readInt()
            // withId gives the rebuilt task the id it was written with, which is read first in the
            // buffer.
            return RdBackgroundTask(title, _header, _description, _progress, _isIndeterminate, isCancelable, _cancel, updateInterval).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdBackgroundTask)  {
            // The id goes first so that read can recover it before constructing the task.
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            RdProperty.write(ctx, buffer, value._header)
            RdProperty.write(ctx, buffer, value._description)
            RdOptionalProperty.write(ctx, buffer, value._progress)
            RdOptionalProperty.write(ctx, buffer, value._isIndeterminate)
            // isCancelable and updateInterval are written once as plain values; they are vals, so
            // they cannot change after transfer.
            buffer.writeBoolean(value.isCancelable)
            RdSignal.write(ctx, buffer, value._cancel)
            buffer.writeInt(value.updateInterval)
        }
        
        
    }
    //fields
    val header: IProperty<String?> get() = _header
    val description: IProperty<String?> get() = _description
    val progress: IOptProperty<Double> get() = _progress
    val isIndeterminate: IOptProperty<Boolean> get() = _isIndeterminate
    val cancel: ISource<Unit> get() = _cancel
    //initializer
    init {
        // optimizeNested is set on all four properties but not on the cancel signal.
        _header.optimizeNested = true
    }
    
    init {
        _description.optimizeNested = true
    }
    
    init {
        _progress.optimizeNested = true
    }
    
    init {
        _isIndeterminate.optimizeNested = true
    }
    
    init {
        // async is likewise set on the header, description, progress and isIndeterminate
        // properties only; cancel stays at its default.
        _header.async = true
    }
    
    init {
        _description.async = true
    }
    
    init {
        _progress.async = true
    }
    
    init {
        _isIndeterminate.async = true
    }
    
    init {
        // All five reactive members are registered, in declaration order, so that binding the task
        // also binds each of them under these names.
        bindableChildren.add("header" to _header)
        bindableChildren.add("description" to _description)
        bindableChildren.add("progress" to _progress)
        bindableChildren.add("isIndeterminate" to _isIndeterminate)
        bindableChildren.add("cancel" to _cancel)
    }
    
    //secondary constructor
    constructor(
        title: String,
        isCancelable: Boolean,
        updateInterval: Int
    ) : this(
        title,
        RdProperty<String?>(null, stringNullableSerializer),
        RdProperty<String?>(null, stringNullableSerializer),
        RdOptionalProperty<Double>(FrameworkMarshallers.Double),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        isCancelable,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        updateInterval
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The plain fields print their values through the string `print` extension, and the
        // reactive members print themselves.
        printer.println("RdBackgroundTask (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("header = "); _header.print(printer); println()
            print("description = "); _description.print(printer); println()
            print("progress = "); _progress.print(printer); println()
            print("isIndeterminate = "); _isIndeterminate.print(printer); println()
            print("isCancelable = "); isCancelable.print(printer); println()
            print("cancel = "); _cancel.print(printer); println()
            print("updateInterval = "); updateInterval.print(printer); println()
        }
        printer.print(")")
    }
}
