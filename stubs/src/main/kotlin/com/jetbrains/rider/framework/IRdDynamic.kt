// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

interface IRdDynamic {
    val protocol: IProtocol
    val serializationContext: SerializationCtx
}
