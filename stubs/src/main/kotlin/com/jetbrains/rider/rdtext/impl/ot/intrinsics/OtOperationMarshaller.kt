// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl.ot.intrinsics

import com.jetbrains.rider.framework.IMarshaller

object OtOperationMarshaller : IMarshaller<OtOperation> by OtOperation
