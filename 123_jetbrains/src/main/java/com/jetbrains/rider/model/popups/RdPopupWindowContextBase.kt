/*
 * Abstract base for popup window contexts. Its companion turns data whose type id is not
 * recognized into an RdPopupWindowContextBase_Unknown, which keeps the raw bytes.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class RdPopupWindowContextBase : IPrintable {
    companion object : IAbstractDeclaration<RdPopupWindowContextBase> {
        override fun readUnknownInstance(
            ctx: SerializationCtx,
            buffer: AbstractBuffer,
            unknownId: RdId,
            size: Int
        ): RdPopupWindowContextBase {
            val objectStartPosition = buffer.position
            // No read happens between capturing objectStartPosition and this line, so the array
            // length equals size: a size of 12 gives 12 bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            // The unrecognized id and the bytes read are kept together in the returned object.
            return RdPopupWindowContextBase_Unknown(unknownId, unknownBytes)
        }
    }

}
