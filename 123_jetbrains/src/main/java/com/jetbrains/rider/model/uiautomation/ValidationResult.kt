/*
 * Models a validation outcome as a fixed state and message together with a reactive, nullable icon
 * property. The companion marshaller writes the id, the state enum, the message string and the
 * icon property, in that order, and reads them back in the same order. The public constructor
 * starts the icon at null, and the icon is registered as a bindable child so it binds along with
 * the result.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.Icon
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class ValidationResult private constructor(
    val state: ValidationStates,
    val resultMessage: String,
    private val _icon: RdProperty<Icon?>
) : RdBindableBase() {
    
    companion object : IMarshaller<ValidationResult> {
        override val _type: KClass<ValidationResult> = ValidationResult::class
        
        /**
         * Fields must be read in exactly the order `write` emits them. Changing either side alone
         * would misalign the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ValidationResult  {
            val _id = RdId.read(buffer)
            val state = buffer.readEnum<ValidationStates>()
            val resultMessage = buffer.readString()
            val _icon = RdProperty.read(ctx, buffer, __IconNullableSerializer)
            // `withId` gives the rebuilt object the id that was read, instead of a new one.
            return ValidationResult(state, resultMessage, _icon).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ValidationResult)  {
            value.rdid.write(buffer)
            buffer.writeEnum(value.state)
            buffer.writeString(value.resultMessage)
            RdProperty.write(ctx, buffer, value._icon)
        }
        
        private val __IconNullableSerializer = AbstractPolymorphic(Icon).nullable()
    }
    
    val icon: IProperty<Icon?> get() = _icon
    
    init {
        _icon.optimizeNested = true
    }
    
    init {
        // Registered as "icon", so binding a `ValidationResult` also binds its icon property.
        bindableChildren.add("icon" to _icon)
    }
    
    /**
     * The icon starts as a fresh null property using the companion's nullable polymorphic `Icon`
     * serializer. Only the state and message are required.
     */
    constructor(
        state: ValidationStates,
        resultMessage: String
    ) : this(
        state,
        resultMessage,
        RdProperty<Icon?>(null, __IconNullableSerializer)
    )
    
    /**
     * Prints `state`, `resultMessage` and `icon` on separate indented lines inside
     * "ValidationResult (" and ")".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ValidationResult (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("resultMessage = "); resultMessage.print(printer); println()
            print("icon = "); _icon.print(printer); println()
        }
        printer.print(")")
    }
}
