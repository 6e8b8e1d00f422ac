// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import com.jetbrains.rider.util.reactive.IScheduler

interface IProtocol : IRdDynamic {
    val serializers: ISerializers
    val identity: IIdentities
    val scheduler: IScheduler
    val wire: IWire
}
