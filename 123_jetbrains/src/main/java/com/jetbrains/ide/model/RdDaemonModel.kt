/*
 * Groups five synchronizable members: an optional daemon state, a nullable message string,
 * optional highlighting settings, and two payload-free signals, restart and invalidateAll. Each
 * member is registered in bindableChildren under its public name. The read-only getters expose the
 * members through optional-property, property and source interfaces rather than the concrete
 * types. The companion marshaller writes the id and then the five members in declaration order,
 * and read rebuilds them in exactly that order, so adding or reordering a member means changing
 * the constructor, write and read together.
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
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDaemonModel private constructor(
    private val _state: RdOptionalProperty<BackendDaemonStateEnum>,
    private val _message: RdProperty<String?>,
    private val _settings: RdOptionalProperty<HighlightingSettingsModel>,
    private val _restart: RdSignal<Unit>,
    private val _invalidateAll: RdSignal<Unit>
) : RdBindableBase() {
    
    /**
     * The optional properties start empty rather than holding a default, while message starts as
     * null. The signals carry Unit, encoded with the Void marshaller, so firing them carries no
     * data.
     */
    constructor() : this(
        RdOptionalProperty<BackendDaemonStateEnum>(BackendDaemonStateEnum.marshaller),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdOptionalProperty<HighlightingSettingsModel>(HighlightingSettingsModel),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //fields
    val state: IOptProperty<BackendDaemonStateEnum> get() = _state
    val message: IProperty<String?> get() = _message
    val settings: IOptProperty<HighlightingSettingsModel> get() = _settings
    /**
     * Exposed as ISource, so outside code reaches these signals only through that interface and
     * not as the RdSignal instances held privately.
     */
    val restart: ISource<Unit> get() = _restart
    val invalidateAll: ISource<Unit> get() = _invalidateAll
    //initializer
    init {
        _state.optimizeNested = true
        _message.optimizeNested = true
        // Only the three property members get optimizeNested; the two signals are left as
        // constructed.
        _settings.optimizeNested = true
    }
    
    init {
        bindableChildren.add("state" to _state)
        bindableChildren.add("message" to _message)
        bindableChildren.add("settings" to _settings)
        bindableChildren.add("restart" to _restart)
        bindableChildren.add("invalidateAll" to _invalidateAll)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdDaemonModel (")
        printer.indent {
            print("state = "); _state.print(printer); println()
            print("message = "); _message.print(printer); println()
            print("settings = "); _settings.print(printer); println()
            print("restart = "); _restart.print(printer); println()
            print("invalidateAll = "); _invalidateAll.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<RdDaemonModel> {
        override val _type: KClass<RdDaemonModel> = RdDaemonModel::class

        /**
         * This is shared by the public constructor and read, so the message property uses one
         * nullable string encoding on both paths.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDaemonModel  {
            val _id = RdId.read(buffer)
            val _state = RdOptionalProperty.read(ctx, buffer, BackendDaemonStateEnum.marshaller)
            val _message = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _settings = RdOptionalProperty.read(ctx, buffer, HighlightingSettingsModel)
            val _restart = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _invalidateAll = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The arguments follow the constructor's parameter order, which matches the order in
            // which the members were read from the buffer.
            return RdDaemonModel(_state, _message, _settings, _restart, _invalidateAll).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDaemonModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._state)
            RdProperty.write(ctx, buffer, value._message)
            RdOptionalProperty.write(ctx, buffer, value._settings)
            RdSignal.write(ctx, buffer, value._restart)
            RdSignal.write(ctx, buffer, value._invalidateAll)
        }
        
        
    }
}
