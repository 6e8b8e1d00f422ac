// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import com.jetbrains.rider.framework.impl.RdTask

interface IRdCall<TReq, TRes> {
    fun sync(request: TReq): TRes
    fun start(request: TReq): RdTask<TRes>
}
