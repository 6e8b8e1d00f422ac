/*
 * Wraps one HighlightingSettingsState so it can be marshalled and pretty-printed. The companion
 * writes the enum's ordinal as an Int, and read turns it back into a constant with readEnum.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class HighlightingSettingsModel (
    val state: HighlightingSettingsState
) : IPrintable {
    companion object : IMarshaller<HighlightingSettingsModel> {
        override val _type: KClass<HighlightingSettingsModel> = HighlightingSettingsModel::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlightingSettingsModel {
            // This read pairs with the ordinal write below, so both sides need the same constant
            // order.
            val state = buffer.readEnum<HighlightingSettingsState>()
            return HighlightingSettingsModel(state)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlightingSettingsModel)  {
            val state = value.state
            // The ordinal is the value on the wire, so reordering the HighlightingSettingsState
            // constants changes what an existing peer decodes.
            buffer.writeInt(state.ordinal)
        }
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlightingSettingsModel (")
        printer.indent {
            print("state = "); state.print(printer); println()
        }
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This replaces the data class equality with an exact-class check on the single field.
        if (other == null || other::class != this::class) return false

        if (state != (other as HighlightingSettingsModel).state) return false

        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // With one field the result is 0*31 + state.hashCode(), which is just the enum's hash.
        __r = __r*31 + state.hashCode()
        return __r
    }
}
