/*
 * Defines a view model that holds a single icon, with a marshaller that writes the object's
 * identifier and then the icon, and reads them back in the same order. The icon goes through the
 * polymorphic serializers, so its concrete Icon type travels with it. print shows the icon inside
 * an indented block.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.ide.model.Icon
import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdThemedIconViewModel(
  val icon: Icon
) : ProtoViewModel() {
  
  companion object : IMarshaller<RdThemedIconViewModel> {
    override val _type: KClass<RdThemedIconViewModel> = RdThemedIconViewModel::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdThemedIconViewModel  {
      // The identifier comes first because write emits rdid before the icon, and any change to one
      // side's order would misalign the buffer.
      val _id = RdId.read(buffer)
      val icon = ctx.serializers.readPolymorphic(ctx, buffer, Icon)
      return RdThemedIconViewModel(icon).withId(_id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdThemedIconViewModel)  {
      value.rdid.write(buffer)
      ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
    }
    
    
  }
  override fun print(printer: PrettyPrinter) {
    printer.println("RdThemedIconViewModel (")
    printer.indent {
      print("icon = "); icon.print(printer); println()
    }
    printer.print(")")
  }
}
