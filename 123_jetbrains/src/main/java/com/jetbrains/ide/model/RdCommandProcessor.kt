/*
 * Wraps one nullable CommandDescriptor in a synchronizable property and serializes it through the
 * companion marshaller. write emits the object's id and then the property, and read consumes them
 * in that same order before attaching the id with withId, so the two methods must stay in step.
 * The property is also registered in bindableChildren under the key "currentCommand", which is how
 * the base class sees it.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdCommandProcessor private constructor(
    private val _currentCommand: RdProperty<CommandDescriptor?>
) : RdBindableBase() {
    
    /**
     * The public constructor starts the property with a null value and the shared nullable
     * serializer, so a fresh processor has no current command.
     */
    constructor() : this(
        RdProperty<CommandDescriptor?>(null, __CommandDescriptorNullableSerializer)
    )
    
    //fields
    val currentCommand: IProperty<CommandDescriptor?> get() = _currentCommand
    //initializer
    init {
        _currentCommand.optimizeNested = true
    }
    
    init {
        bindableChildren.add("currentCommand" to _currentCommand)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdCommandProcessor (")
        printer.indent {
            print("currentCommand = "); _currentCommand.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<RdCommandProcessor> {
        override val _type: KClass<RdCommandProcessor> = RdCommandProcessor::class

        /**
         * This is built once from CommandDescriptor and shared by the constructor and read, so
         * both paths encode the property with the same nullable scheme.
         */
        private val __CommandDescriptorNullableSerializer = CommandDescriptor.nullable()
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCommandProcessor  {
            val _id = RdId.read(buffer)
            val _currentCommand = RdProperty.read(ctx, buffer, __CommandDescriptorNullableSerializer)
            return RdCommandProcessor(_currentCommand).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCommandProcessor)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._currentCommand)
        }
        
        
    }
}
