// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

interface IIdentities {
    fun next(parent: RdId): RdId
}
