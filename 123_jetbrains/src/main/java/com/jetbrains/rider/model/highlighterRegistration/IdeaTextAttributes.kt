/*
 * Carries four optional colours, an effect kind and an integer font value, and converts them to
 * and from a binary buffer and to a readable text dump. The companion's write emits the four
 * colours, each behind a presence flag, then the effect as an ordinal int and the font value as a
 * plain int. Read must consume the fields in exactly that order, so the two methods change
 * together. Print shows each field on its own indented line.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.ide.model.RgbColor
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class IdeaTextAttributes (
    val foregroundColor : RgbColor?,
    val backgroundColor : RgbColor?,
    val effectColor : RgbColor?,
    val errorStripeColor : RgbColor?,
    val effectType : IdeaEffectType,
    val fontType : Int
) : IPrintable {
    companion object : IMarshaller<IdeaTextAttributes> {
        override val _type = IdeaTextAttributes::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaTextAttributes = IdeaTextAttributes(
            if (buffer.readBoolean()) RgbColor.read(ctx, buffer) else null,
            if (buffer.readBoolean()) RgbColor.read(ctx, buffer) else null,
            if (buffer.readBoolean()) RgbColor.read(ctx, buffer) else null,
            if (buffer.readBoolean()) RgbColor.read(ctx, buffer) else null,
            let { val enumValue = buffer.readInt(); val values = IdeaEffectType.values()
                // An int outside 0..lastIndex, such as -1 or lastIndex + 1, throws
                // IllegalArgumentException instead of indexing past the enum's values array.
                if (enumValue !in 0..values.lastIndex) throw IllegalArgumentException("'$enumValue' not in range of ${IdeaEffectType::class.simpleName} values: [0..${values.lastIndex}]")
                values[enumValue] },
            buffer.readInt()
        )

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaTextAttributes) = value.run {
            // Each writeNullable pairs with a readBoolean in read: the flag tells read whether a
            // colour follows.
            buffer.writeNullable(foregroundColor) { RgbColor.write(ctx, buffer, it) }
            buffer.writeNullable(backgroundColor) { RgbColor.write(ctx, buffer, it) }
            buffer.writeNullable(effectColor) { RgbColor.write(ctx, buffer, it) }
            buffer.writeNullable(errorStripeColor) { RgbColor.write(ctx, buffer, it) }
            // The ordinal ties the wire format to the declaration order of IdeaEffectType
            // constants, so reordering them changes what read decodes.
            buffer.writeInt(effectType.ordinal)
            buffer.writeInt(fontType)
        }

    }
    override fun print(printer: PrettyPrinter) {
        printer.println("IdeaTextAttributes (")
        printer.indent {
            print("foregroundColor = "); foregroundColor.print(printer); println()
            print("backgroundColor = "); backgroundColor.print(printer); println()
            print("effectColor = "); effectColor.print(printer); println()
            print("errorStripeColor = "); errorStripeColor.print(printer); println()
            print("effectType = "); effectType.print(printer); println()
            print("fontType = "); fontType.print(printer); println()
        }
        printer.print(")")
    }
}
