// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId

/** A call that the other side answers: its handler stands for that side. It is written as its id. */
class RdCall<TReq, TRes>(requestSzr: ISerializer<in TReq>, responseSzr: ISerializer<TRes>) : RdEndpoint<TReq, TRes>(requestSzr, responseSzr),
    IRdCall<TReq, TRes> {
    override fun sync(request: TReq): TRes = start(request).value

    companion object {
        fun <TReq, TRes> read(ctx: SerializationCtx, buffer: AbstractBuffer, requestSzr: ISerializer<in TReq>, responseSzr: ISerializer<TRes>): RdCall<TReq, TRes> =
            RdCall(requestSzr, responseSzr).withId(RdId.read(buffer))

        fun <TReq, TRes> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCall<TReq, TRes>) = value.rdid.write(buffer)
    }
}
