// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.base

/** The root entity of a model, bound to the protocol. */
abstract class RdExtBase : RdBindableBase() {
    abstract val serializersOwner: ISerializersOwner
    abstract val serializationHash: Long
}
