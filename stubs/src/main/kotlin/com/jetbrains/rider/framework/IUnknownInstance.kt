// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

interface IUnknownInstance {
    val unknownId: RdId
}
