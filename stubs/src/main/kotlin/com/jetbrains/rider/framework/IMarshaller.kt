// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import kotlin.reflect.KClass

/** A serializer that knows its type; its id is the hash of the type's simple name. */
interface IMarshaller<T : Any> : ISerializer<T> {
    val _type: KClass<*>
    val id: RdId get() = RdId(_type.simpleName.orEmpty().getPlatformIndependentHash())
}
