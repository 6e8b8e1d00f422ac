/*
 * Carries IDE notifications across an rd protocol: a signal of notification entries, a
 * request/response call that shows a message box and returns the answer, and a map of background
 * tasks keyed by Int. The companion registers marshallers for every payload type. create registers
 * the root serializers, assigns the model an id derived from a fixed name, and binds it under the
 * given lifetime, so that must happen before the members carry data across the protocol. The three
 * members are added as named bindable children, so binding the model binds them too.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.ide.model.IdeRoot
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class NotificationsModel private constructor(
    private val _notification: RdSignal<RdNotificationEntry>,
    private val _messageBox: RdCall<RdMessageBoxModel, RdMessageBoxResponse>,
    private val _tasks: RdMap<Int, RdBackgroundTask>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Types with a `.marshaller` property are registered through that object, while the rest
         * are registered through their own companion objects, which act as marshallers.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdNotificationEntry)
            serializers.register(RdMessageBoxResponse.marshaller)
            serializers.register(RdMessageBoxType.marshaller)
            serializers.register(RdMessageBoxModel)
            serializers.register(RdBackgroundTask)
            serializers.register(RdNotificationEntryType.marshaller)
        }
        
        // Registers the root serializers, then identifies and binds a fresh model to the protocol
        fun create(lifetime: Lifetime, protocol: IProtocol): NotificationsModel {
            IdeRoot.register(protocol.serializers)
            
            return NotificationsModel().apply {
                // The id is mixed from the null id and a fixed string, so it depends only on that
                // name and not on any per-instance state.
                identify(protocol.identity, RdId.Null.mix("NotificationsModel"))
                bind(lifetime, protocol, "NotificationsModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = NotificationsModel
    /**
     * This constant is fixed here and is not computed from the fields below.
     */
    override val serializationHash: Long get() = 1161365606241707548L
    
    //fields
    val notification: ISignal<RdNotificationEntry> get() = _notification
    val messageBox: IRdCall<RdMessageBoxModel, RdMessageBoxResponse> get() = _messageBox
    val tasks: IMutableViewableMap<Int, RdBackgroundTask> get() = _tasks
    //initializer
    init {
        // Marks this side's copy of the tasks map as non-master; it is set in an init block so the
        // flag is in place before the map is bound.
        _tasks.master = false
    }
    
    init {
        // The string keys name each child when binding, so changing one alters how the child is
        // addressed.
        bindableChildren.add("notification" to _notification)
        bindableChildren.add("messageBox" to _messageBox)
        bindableChildren.add("tasks" to _tasks)
    }
    
    //secondary constructor
    private constructor() : this(
        RdSignal<RdNotificationEntry>(RdNotificationEntry),
        RdCall<RdMessageBoxModel, RdMessageBoxResponse>(RdMessageBoxModel, RdMessageBoxResponse.marshaller),
        RdMap<Int, RdBackgroundTask>(FrameworkMarshallers.Int, RdBackgroundTask)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Each child prints itself on its own indented line inside the parentheses.
        printer.println("NotificationsModel (")
        printer.indent {
            print("notification = "); _notification.print(printer); println()
            print("messageBox = "); _messageBox.print(printer); println()
            print("tasks = "); _tasks.print(printer); println()
        }
        printer.print(")")
    }
}
