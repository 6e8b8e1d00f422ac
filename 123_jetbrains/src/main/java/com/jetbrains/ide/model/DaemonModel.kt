/*
 * Holds a payload-free signal and an optional Boolean property, and moves them through a
 * serialization buffer via the companion marshaller. write emits the model's id, then the signal,
 * then the property, and read consumes them in that same order, so both sides must change
 * together. Two init blocks set up the property and then register both members as bindable
 * children under fixed names. Outside code reaches the members only through the ISource and
 * IOptProperty typed getters, never through the concrete private fields, and print renders both
 * inside an indented block.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DaemonModel private constructor(
    private val _invalidateAll: RdSignal<Unit>,
    private val _isSuspended: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<DaemonModel> {
        override val _type: KClass<DaemonModel> = DaemonModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DaemonModel  {
            // The id is read first because write emits rdid before the children; reordering either
            // side breaks decoding.
            val _id = RdId.read(buffer)
            val _invalidateAll = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _isSuspended = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // withId is applied to the rebuilt instance with the id just decoded, rather than to a
            // fresh one.
            return DaemonModel(_invalidateAll, _isSuspended).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DaemonModel)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._invalidateAll)
            RdOptionalProperty.write(ctx, buffer, value._isSuspended)
        }
        
        
    }
    //fields
    val invalidateAll: ISource<Unit> get() = _invalidateAll
    val isSuspended: IOptProperty<Boolean> get() = _isSuspended
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set before the property is
        // registered as a child below.
        _isSuspended.optimizeNested = true
    }
    
    init {
        // These string keys are the names the children are registered under; print uses the same
        // labels.
        bindableChildren.add("invalidateAll" to _invalidateAll)
        bindableChildren.add("isSuspended" to _isSuspended)
    }
    //secondary constructor
    constructor() : this(
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty(FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DaemonModel (")
        printer.indent {
            print("invalidateAll = "); _invalidateAll.print(printer); println()
            print("isSuspended = "); _isSuspended.print(printer); println()
        }
        printer.print(")")
    }
}
