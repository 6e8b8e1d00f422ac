// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl.intrinsics

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller

enum class RdChangeOrigin {
    Slave, Master;

    companion object {
        val marshaller: IMarshaller<RdChangeOrigin> = FrameworkMarshallers.create({ _, b -> b.readEnum<RdChangeOrigin>() }, { _, b, v -> b.writeEnum(v) })
    }
}
