// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import com.jetbrains.rider.util.reactive.IScheduler

/** The root that models bind to; it keeps each bound model under its name. */
class Protocol(
    override val serializers: ISerializers,
    override val identity: IIdentities,
    override val scheduler: IScheduler,
    override val wire: IWire
) : IProtocol {
    override val protocol: IProtocol get() = this
    override val serializationContext: SerializationCtx = SerializationCtx(serializers)

    /** The models bound directly to this protocol, by name. */
    val bound: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()
}
