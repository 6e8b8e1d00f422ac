/*
 * Encodes a TooltipType as a single int, its ordinal: Text as 0 and Html as 1.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class TooltipTypeWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit
{
    // A non-enum argument throws ClassCastException.
    override fun invoke(ctx: SerializationCtx, stream:AbstractBuffer, v:Any)
    {
        // enums are written as their ordinal
        stream.writeInt((v as Enum<*>).ordinal)
    }
}
