/*
 * Describes one completion entry: a fixed left icon, left text and translated text, plus a right
 * icon and right text that can change after creation. The companion marshaller writes the entity
 * id first and then the five fields in a fixed order, and `read` must consume them in that same
 * order. `read` rebuilds the item through the private constructor and reattaches the id. The
 * public secondary constructor starts with a null right icon and an unset right text. The init
 * blocks register the reactive parts as bindable children so they bind together with the item.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.ide.model.Icon
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeCompletionItem private constructor(
    val leftIcon: Icon?,
    val leftText: BeRichText,
    private val _rightIcon: RdProperty<Icon?>,
    private val _rightText: RdOptionalProperty<BeRichText>,
    val translatedText: String
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<BeCompletionItem> {
        override val _type: KClass<BeCompletionItem> = BeCompletionItem::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeCompletionItem  {
            // The id comes first because `write` emits `rdid` before any field, and `withId`
            // reattaches it to the rebuilt item below.
            val _id = RdId.read(buffer)
            // `leftIcon` may be null, so the polymorphic `Icon` read is wrapped in `readNullable`,
            // mirroring `writeNullable` in `write`.
            val leftIcon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, Icon)  }
            val leftText = BeRichText.read(ctx, buffer)
            // The right icon property uses the same nullable polymorphic serializer that the
            // secondary constructor gives a fresh property, so both paths hold the same kind of
            // value.
            val _rightIcon = RdProperty.read(ctx, buffer, __IconNullableSerializer)
            val _rightText = RdOptionalProperty.read(ctx, buffer, BeRichText)
            val translatedText = buffer.readString()
            return BeCompletionItem(leftIcon, leftText, _rightIcon, _rightText, translatedText).withId(_id)
        }
        
        /**
         * Field order here is the wire contract with `read`: id, leftIcon, leftText, rightIcon,
         * rightText, translatedText. Reordering either side breaks the other.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeCompletionItem)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.leftIcon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            BeRichText.write(ctx, buffer, value.leftText)
            RdProperty.write(ctx, buffer, value._rightIcon)
            RdOptionalProperty.write(ctx, buffer, value._rightText)
            buffer.writeString(value.translatedText)
        }
        
        /**
         * Shared by `read` and the secondary constructor, so a null right icon serializes the same
         * way in both paths.
         */
        private val __IconNullableSerializer = AbstractPolymorphic(Icon).nullable()
    }
    //fields
    val rightIcon: IProperty<Icon?> get() = _rightIcon
    /**
     * Callers get reactive interfaces, while the concrete `RdProperty` and `RdOptionalProperty`
     * objects stay private for serialization and binding.
     */
    val rightText: IOptProperty<BeRichText> get() = _rightText
    //methods
    override fun print(printer: PrettyPrinter)  {
        // All five fields are printed. The right icon and right text are printed through their
        // property objects rather than as bare values.
        printer.println("BeCompletionItem (")
        printer.indent {
            print("leftIcon = "); leftIcon.print(printer); println()
            print("leftText = "); leftText.print(printer); println()
            print("rightIcon = "); _rightIcon.print(printer); println()
            print("rightText = "); _rightText.print(printer); println()
            print("translatedText = "); translatedText.print(printer); println()
        }
        printer.print(")")
    }
    //initializer
    init {
        _rightIcon.optimizeNested = true
    }
    
    init {
        // `leftText` is registered because `BeRichText` is bindable. `leftIcon` and
        // `translatedText` are plain values and are not registered.
        bindableChildren.add("leftText" to leftText)
        bindableChildren.add("rightIcon" to _rightIcon)
        bindableChildren.add("rightText" to _rightText)
    }
    
    //secondary constructor
    constructor(
        leftIcon: Icon?,
        leftText: BeRichText,
        translatedText: String
    ) : this(
        leftIcon,
        leftText,
        RdProperty<Icon?>(null, __IconNullableSerializer),
        RdOptionalProperty<BeRichText>(BeRichText),
        translatedText
    )
}
