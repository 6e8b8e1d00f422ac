// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.lifetime.Lifetime

/** A call that this side answers with the handler it sets. It is written as its id. */
open class RdEndpoint<TReq, TRes>(val requestSzr: ISerializer<in TReq>, val responseSzr: ISerializer<TRes>) : RdReactiveBase() {
    var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null
        private set

    fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) { this.handler = handler }

    fun set(handler: (TReq) -> TRes) = set { _, req -> RdTask.fromResult(handler(req)) }

    /** Runs the handler on a request as the other side's call does. */
    fun start(request: TReq): RdTask<TRes> = (handler ?: throw IllegalStateException("no handler set for $location"))(bindLifetime ?: Lifetime.Eternal, request)

    companion object {
        fun <TReq, TRes> read(ctx: SerializationCtx, buffer: AbstractBuffer, requestSzr: ISerializer<in TReq>, responseSzr: ISerializer<TRes>): RdEndpoint<TReq, TRes> =
            RdEndpoint(requestSzr, responseSzr).withId(RdId.read(buffer))

        fun <TReq, TRes> write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEndpoint<TReq, TRes>) = value.rdid.write(buffer)
    }
}
