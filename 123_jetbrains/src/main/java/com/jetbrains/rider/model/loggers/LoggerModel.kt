/*
 * Defines a protocol model with three members: a signal carrying LogEntry values, an optional
 * string property and an optional string-list property. The private constructor builds each member
 * with its serializer. create registers serializers, assigns ids and binds the model to a protocol
 * for a lifetime. The companion registers the marshallers these members need.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.ide.model.IdeRoot
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class LoggerModel private constructor(
    private val _message: RdSignal<LogEntry>,
    private val _testLogDir: RdOptionalProperty<String>,
    private val _traceCategories: RdOptionalProperty<List<String>>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Registers LogEntry's companion marshaller and LogEntryType's marshaller, so values of
         * both types can be serialized for this model.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(LogEntry)
            serializers.register(LogEntryType.marshaller)
        }
        
        /**
         * Serializer for traceCategories, built from the framework string marshaller through list.
         */
        @Suppress("ConvertLambdaToReference")
        private val __StringListSerializer = list(FrameworkMarshallers.String)
        
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): LoggerModel  {
            // IdeRoot's serializers are registered into the protocol before the model is bound.
            IdeRoot.register(protocol.serializers)
            return LoggerModel().apply {
                // The id comes from mixing the name into RdId.Null. identify runs before bind
                // attaches the model under the same name.
                identify(protocol.identity, RdId.Null.mix("LoggerModel"))
                bind(lifetime, protocol, "LoggerModel")
            }
        }
        
        
    }
    
    
    //fields
    val message: ISignal<LogEntry> get() = _message
    val testLogDir: IOptProperty<String> get() = _testLogDir
    val traceCategories: IOptProperty<List<String>> get() = _traceCategories
    //initializer
    init {
        // Set in init, before create can bind the model.
        _testLogDir.optimizeNested = true
        _traceCategories.optimizeNested = true
    }
    
    init {
        // Each member is listed under its name as a bindable child of the model.
        bindableChildren.add("message" to _message)
        bindableChildren.add("testLogDir" to _testLogDir)
        bindableChildren.add("traceCategories" to _traceCategories)
    }
    
    //secondary constructor
    private constructor(): this(
        RdSignal<LogEntry>(LogEntry),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<String>>(__StringListSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LoggerModel (")
        printer.indent {
            print("message = "); _message.print(printer); println()
            print("testLogDir = "); _testLogDir.print(printer); println()
            print("traceCategories = "); _traceCategories.print(printer); println()
        }
        printer.print(")")
    }
    override val serializersOwner: ISerializersOwner get() = LoggerModel
    override val serializationHash: Long get() = 8141100790410599711L
}
