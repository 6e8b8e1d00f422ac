/*
 * Holds two payload-free reactive signals that are bound as named children of a bindable model, so
 * either side can fire them once the model is connected. The companion marshaller writes the
 * object's id and then both signals in a fixed order, and read rebuilds the object in that same
 * order. The public no-argument constructor creates fresh signals that use the Void marshaller,
 * while the private constructor wraps signals taken from a buffer. result is exposed only as a
 * source that can be observed, and backendResult as a signal that can also be fired.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

import kotlin.Unit
import kotlin.reflect.KClass

class ActionExecuteSyncHandshake private constructor(
    private val _result: RdSignal<Unit>,
    private val _backendResult: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ActionExecuteSyncHandshake> {
        override val _type: KClass<ActionExecuteSyncHandshake> = ActionExecuteSyncHandshake::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionExecuteSyncHandshake  {
            // The id is read first because write puts it first, and it is attached to the rebuilt
            // object afterwards.
            val _id = RdId.read(buffer)
            val _result = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _backendResult = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return ActionExecuteSyncHandshake(_result, _backendResult).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteSyncHandshake)  {
            // The order here (id, result, backendResult) must stay in step with read, or the
            // signals would be decoded into the wrong fields.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._result)
            RdSignal.write(ctx, buffer, value._backendResult)
        }
        
        
    }
    //fields
    val result: ISource<Unit> get() = _result
    /**
     * Typed as ISignal rather than ISource, so holders of this model can fire it as well as
     * subscribe.
     */
    val backendResult: ISignal<Unit> get() = _backendResult
    //initializer
    init {
        // The string keys name each child when the model is bound; both signals must be registered
        // to take part in binding.
        bindableChildren.add("result" to _result)
        bindableChildren.add("backendResult" to _backendResult)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionExecuteSyncHandshake (")
        printer.indent {
            print("result = "); _result.print(printer); println()
            print("backendResult = "); _backendResult.print(printer); println()
        }
        printer.print(")")
    }
}
