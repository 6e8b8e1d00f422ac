/*
 * Carries an optional icon and a rich-text title for a popup item, and serializes them together
 * with the model's protocol id. read and write walk the same order: the id, then the nullable icon
 * through polymorphic dispatch, then the title. A change to either method must be mirrored in the
 * other, or the fields after it will be misread.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.ide.model.Icon
import com.jetbrains.ide.model.ModelRichText
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdPresentableItemViewModel (
    val icon: Icon?,
    val title: ModelRichText
) : ProtoViewModel() {
    companion object : IMarshaller<RdPresentableItemViewModel> {
        override val _type: KClass<RdPresentableItemViewModel> = RdPresentableItemViewModel::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPresentableItemViewModel  {
            val _id = RdId.read(buffer)
            // readNullable handles an absent icon, and a present one has its concrete Icon subtype
            // resolved through the context's registered serializers.
            val icon = buffer.readNullable{ ctx.serializers.readPolymorphic(ctx, buffer, Icon) }
            val title = ModelRichText.read(ctx, buffer)
            val _res = RdPresentableItemViewModel(icon, title)
            // The id read first is attached only after construction, because the constructor takes
            // just the two data fields.
            _res.withId(_id)
            return _res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPresentableItemViewModel)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.icon) {  ctx.serializers.writePolymorphic(ctx, buffer, it) }
            ModelRichText.write(ctx, buffer, value.title)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdPresentableItemViewModel (")
        printer.indent {
            // Inside indent, print and println act on the printer, and each nested value prints
            // itself through the same printer.
            print("icon = "); icon.print(printer); println()
            print("title = "); title.print(printer); println()
        }
        printer.print(")")
    }
}
