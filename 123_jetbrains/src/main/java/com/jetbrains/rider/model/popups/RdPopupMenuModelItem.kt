/*
 * Holds one popup-menu entry as an immutable value and converts it to and from a binary buffer.
 * The companion marshaller writes the fields in a fixed order and reads them back in that same
 * order, so read and write must always change together. Each nullable field is preceded by a
 * boolean presence flag, and a non-null field has no flag. Icons go through the context's
 * polymorphic serializers, while rich text uses its own marshaller. equals and hashCode cover
 * every field, and print gives an indented dump of each field.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.ide.model.Icon
import com.jetbrains.ide.model.ModelRichText
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdPopupMenuModelItem (
    val itemId: Int,
    val icon: Icon?,
    val optionalIcon: Icon?,
    val text: ModelRichText,
    val optionalText: ModelRichText?,
    val actionId: String?,
    val tooltip: String?,
    val isSeparator: Boolean,
    val isEnabled: Boolean,
    val canExpand: Boolean,
    val isGroupHeader: Boolean
) : IPrintable {
    
    /**
     * The companion object serves as the marshaller, so callers pass RdPopupMenuModelItem itself
     * wherever an IMarshaller for this type is expected.
     */
    companion object : IMarshaller<RdPopupMenuModelItem> {
        override val _type: KClass<RdPopupMenuModelItem> = RdPopupMenuModelItem::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupMenuModelItem  {
            val itemId = buffer.readInt()
            // The boolean read first is the presence flag that writeNullable emits; the icon is
            // read through ctx.serializers, the same registry write uses, rather than a fixed
            // reader.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, Icon) else null
            val optionalIcon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, Icon) else null
            // text is non-nullable, so it is read directly with no preceding flag, mirroring the
            // direct write of value.text.
            val text = ModelRichText.read(ctx, buffer)
            val optionalText = if (buffer.readBoolean()) ModelRichText.read(ctx, buffer) else null
            val actionId = if (buffer.readBoolean()) buffer.readString() else null
            val tooltip = if (buffer.readBoolean()) buffer.readString() else null
            // The four flags are plain booleans read in the same order write emits them;
            // reordering them on only one side would silently swap their values.
            val isSeparator = buffer.readBoolean()
            val isEnabled = buffer.readBoolean()
            val canExpand = buffer.readBoolean()
            val isGroupHeader = buffer.readBoolean()
            return RdPopupMenuModelItem(itemId, icon, optionalIcon, text, optionalText, actionId, tooltip, isSeparator, isEnabled, canExpand, isGroupHeader)
        }
        
        /**
         * Emits itemId, both optional icons, the text, the optional text, the two optional strings
         * and then the four flags, which is the exact sequence read expects.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupMenuModelItem)  {
            buffer.writeInt(value.itemId)
            buffer.writeNullable(value.icon) {ctx.serializers.writePolymorphic(ctx, buffer, it)}
            buffer.writeNullable(value.optionalIcon) {ctx.serializers.writePolymorphic(ctx, buffer, it)}
            ModelRichText.write(ctx, buffer, value.text)
            buffer.writeNullable(value.optionalText) {ModelRichText.write(ctx, buffer, it)}
            buffer.writeNullable(value.actionId) {buffer.writeString(it)}
            buffer.writeNullable(value.tooltip) {buffer.writeString(it)}
            buffer.writeBoolean(value.isSeparator)
            buffer.writeBoolean(value.isEnabled)
            buffer.writeBoolean(value.canExpand)
            buffer.writeBoolean(value.isGroupHeader)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as RdPopupMenuModelItem
        
        if (itemId != other.itemId) return false
        if (icon != other.icon) return false
        if (optionalIcon != other.optionalIcon) return false
        if (text != other.text) return false
        if (optionalText != other.optionalText) return false
        if (actionId != other.actionId) return false
        if (tooltip != other.tooltip) return false
        if (isSeparator != other.isSeparator) return false
        if (isEnabled != other.isEnabled) return false
        if (canExpand != other.canExpand) return false
        if (isGroupHeader != other.isGroupHeader) return false
        
        return true
    }
    /**
     * Mixes the same eleven fields that equals compares, with a multiplier of 31, and a null field
     * adds 0. Equal items therefore always give equal hashes.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + itemId.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + if (optionalIcon != null) optionalIcon.hashCode() else 0
        __r = __r*31 + text.hashCode()
        __r = __r*31 + if (optionalText != null) optionalText.hashCode() else 0
        __r = __r*31 + if (actionId != null) actionId.hashCode() else 0
        __r = __r*31 + if (tooltip != null) tooltip.hashCode() else 0
        __r = __r*31 + isSeparator.hashCode()
        __r = __r*31 + isEnabled.hashCode()
        __r = __r*31 + canExpand.hashCode()
        __r = __r*31 + isGroupHeader.hashCode()
        return __r
    }
    /**
     * Prints the class name, then one indented line for each field in declaration order, then a
     * closing parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdPopupMenuModelItem (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
            // Nullable fields go through the same print call as the others, so an absent icon or
            // string also gets its own line.
            print("icon = "); icon.print(printer); println()
            print("optionalIcon = "); optionalIcon.print(printer); println()
            print("text = "); text.print(printer); println()
            print("optionalText = "); optionalText.print(printer); println()
            print("actionId = "); actionId.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
            print("isSeparator = "); isSeparator.print(printer); println()
            print("isEnabled = "); isEnabled.print(printer); println()
            print("canExpand = "); canExpand.print(printer); println()
            print("isGroupHeader = "); isGroupHeader.print(printer); println()
        }
        printer.print(")")
    }
}
