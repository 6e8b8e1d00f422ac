/*
 * Describes one color settings page (a name, a display priority, demo text and two lists of
 * HighlighterData) and carries it through a binary buffer using the companion marshaller. write
 * emits the fields in a fixed order and read consumes them in that same order. Each list element
 * is handed to HighlighterData's own read or write, so both sides must change together. equals and
 * hashCode compare every field, and print renders an indented dump with one field per line.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ColorSettingsPageModel (
    val name: String,
    val priority: SettingsPageDisplayPriority,
    val demoText: String,
    val highlighterTags: List<HighlighterData>,
    val presentableNames: List<HighlighterData>
) : IPrintable {

    /**
     * The companion acts as the type's marshaller, so the class name itself can be passed wherever
     * an IMarshaller<ColorSettingsPageModel> is expected.
     */
    companion object : IMarshaller<ColorSettingsPageModel> {
        override val _type: KClass<ColorSettingsPageModel> = ColorSettingsPageModel::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ColorSettingsPageModel  {
            // Fields are read strictly in write's order: name, priority, demoText, then the two
            // lists. Reordering either method alone would misalign every field that comes after
            // the change.
            val name = buffer.readString()
            val priority = buffer.readEnum<SettingsPageDisplayPriority>()
            val demoText = buffer.readString()
            // Each element is decoded by HighlighterData.read with the same ctx, so nested values
            // use the one serialization context passed in.
            val highlighterTags = buffer.readList { HighlighterData.read(ctx, buffer) }
            val presentableNames = buffer.readList { HighlighterData.read(ctx, buffer) }
            return ColorSettingsPageModel(name, priority, demoText, highlighterTags, presentableNames)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ColorSettingsPageModel)  {
            buffer.writeString(value.name)
            buffer.writeEnum(value.priority)
            buffer.writeString(value.demoText)
            buffer.writeList(value.highlighterTags) { v -> HighlighterData.write(ctx, buffer, v) }
            buffer.writeList(value.presentableNames) { v -> HighlighterData.write(ctx, buffer, v) }
        }
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // equal only to instances of exactly the same runtime class
        if (other == null || other::class != this::class) return false

        other as ColorSettingsPageModel

        if (name != other.name) return false
        if (priority != other.priority) return false
        if (demoText != other.demoText) return false
        if (highlighterTags != other.highlighterTags) return false
        if (presentableNames != other.presentableNames) return false

        return true
    }

    /**
     * Folds the field hashes as r*31+h. With field hashes a through e, the result is a*31^4 +
     * b*31^3 + c*31^2 + d*31 + e, and Int overflow wraps silently.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + priority.hashCode()
        __r = __r*31 + demoText.hashCode()
        __r = __r*31 + highlighterTags.hashCode()
        __r = __r*31 + presentableNames.hashCode()
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ColorSettingsPageModel (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("priority = "); priority.print(printer); println()
            print("demoText = "); demoText.print(printer); println()
            print("highlighterTags = "); highlighterTags.print(printer); println()
            print("presentableNames = "); presentableNames.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so the caller decides what follows
        // it.
        printer.print(")")
    }
}
