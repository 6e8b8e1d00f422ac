/*
 * Decodes a TooltipType, Text or Html, through the framework's readEnum extension, and this reader
 * has no range check of its own.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum

class TooltipTypeReader : (SerializationCtx, AbstractBuffer) -> Any
{
    override fun invoke(ctx: SerializationCtx, stream:AbstractBuffer) : Any
    {
        return stream.readEnum<TooltipType>()
    }
}
