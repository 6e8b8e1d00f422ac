/*
 * Defines a styled piece of text (the text, three optional colors, an effect style and a font
 * style) and a binary marshaller for it. The marshaller writes and reads the fields in one fixed
 * order. The text may be interned through the context's intern root, so that a string already
 * registered is sent as an id alone. Colors travel as a presence flag plus a polymorphic payload,
 * and the two enums as ordinals.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * This is an immutable serializable data class.
 */
data class ModelRichString (
    val text: String,
    val foregroundColor: AbstractColor? = null,
    val backgroundColor: AbstractColor? = null,
    val effectColor: AbstractColor? = null,
    val effectStyle: EffectStyle = EffectStyle.None,
    val fontStyle: FontStyle = FontStyle.Regular
) : IPrintable {
    companion object : IMarshaller<ModelRichString> {
        override val _type: KClass<ModelRichString> = ModelRichString::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ModelRichString {
            // With an intern root, a leading boolean says whether the string follows with its id,
            // which is then registered locally, or only an id already registered to look up.
            // Without a root, the plain string is read.
            val text = run {
                val _it = ctx.internRoot?.let {
                    val _internCandidate = buffer.readBoolean()
                    if(_internCandidate) {
                        val _localCandidate = buffer.readString()
                        val _id = buffer.readInt()
                        it.setInternedCorrespondence(_id, _localCandidate)
                        _localCandidate
                    } else {
                        val _interned = buffer.readInt()
                        it.unInternValue(_interned) as String
                    }
                } ?: buffer.readString()

                _it
            }
            // Each color is a presence flag written by writeNullable, followed by the polymorphic
            // value, and these reads must match write's order exactly.
            val foregroundColor = if(buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, AbstractColor) else null
            val backgroundColor = if(buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, AbstractColor) else null
            val effectColor = if(buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, AbstractColor) else null
            val effectStyle = run {
                val _enumValue = buffer.readInt()
                // Ordinals are matched by search, so an out-of-range value such as 5 when
                // lastIndex is 2 throws IllegalArgumentException instead of indexing out of
                // bounds.
                EffectStyle.values().find {it.ordinal == _enumValue} ?: throw IllegalArgumentException("'$_enumValue' not in range of ${EffectStyle::class.simpleName} values: [0..${EffectStyle.values().lastIndex}]")
            }
            val fontStyle = run {
                val _enumValue = buffer.readInt()
                FontStyle.values().find {it.ordinal == _enumValue} ?: throw IllegalArgumentException("'$_enumValue' not in range of ${FontStyle::class.simpleName} values: [0..${FontStyle.values().lastIndex}]")
            }
            return ModelRichString(text, foregroundColor, backgroundColor, effectColor, effectStyle, fontStyle)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ModelRichString) {
            ctx.internRoot?.let {
                // A negative result means the text is not interned yet; the string is then written
                // and internValue supplies the id written after it, which read pairs with the
                // string.
                var interned = it.tryGetInterned(value.text)
                val isNew = interned < 0
                buffer.writeBoolean(isNew)
                if(isNew) {
                    buffer.writeString(value.text)
                    interned = it.internValue(value.text)
                }
                buffer.writeInt(interned)
            } ?: run {
                buffer.writeString(value.text)
            }
            buffer.writeNullable(value.foregroundColor) {
                ctx.serializers.writePolymorphic(ctx, buffer, it)
            }
            buffer.writeNullable(value.backgroundColor) {
                ctx.serializers.writePolymorphic(ctx, buffer, it)
            }
            buffer.writeNullable(value.effectColor) {
                ctx.serializers.writePolymorphic(ctx, buffer, it)
            }
            // Enums are sent as ordinals, so the data's meaning depends on the declaration order
            // of the constants on both sides.
            buffer.writeInt(value.effectStyle.ordinal)
            buffer.writeInt(value.fontStyle.ordinal)
        }
    }
    override fun print(printer: PrettyPrinter) {
        // Fields print in declaration order, one per indented line, closed by ")" with no trailing
        // newline.
        printer.println("ModelRichString (")
        run {
            printer.indent {
                print("text = "); text.print(printer); println()
                print("foregroundColor = "); foregroundColor.print(printer); println()
                print("backgroundColor = "); backgroundColor.print(printer); println()
                print("effectColor = "); effectColor.print(printer); println()
                print("effectStyle = "); effectStyle.print(printer); println()
                print("fontStyle = "); fontStyle.print(printer); println()
            }
        }
        printer.print(")")
    }
}
