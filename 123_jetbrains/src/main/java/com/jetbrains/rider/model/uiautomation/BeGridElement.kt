/*
 * Defines one cell of a BeGrid: a control of any BeControl subtype paired with an RdUnitSize,
 * along with its marshaller. Writing emits the id, then the content through the polymorphic
 * serializers so that its concrete type travels with it, and then the size. Reading takes them
 * back in that order.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeGridElement (
  val content: BeControl,
  val size: RdUnitSize
) : RdBindableBase() {
  //companion
  
  companion object : IMarshaller<BeGridElement> {
    override val _type: KClass<BeGridElement> = BeGridElement::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeGridElement  {
      val _id = RdId.read(buffer)
      // This only matches data written by writePolymorphic, which carries the type information
      // needed to pick the concrete class.
      val content = ctx.serializers.readPolymorphic<BeControl>(ctx, buffer, BeControl)
      val size = RdUnitSize.read(ctx, buffer)
      val res = BeGridElement(
        content,
        size
      )
      // The id from the stream is set only after construction.
      res.withId(_id)
      return res
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeGridElement)  {
      value.rdid.write(buffer)
      ctx.serializers.writePolymorphic(ctx, buffer, value.content)
      RdUnitSize.write(ctx, buffer, value.size)
    }
    
  }
  //initializer
  init {
    // Only content is registered as a bindable child; size is a plain value and is not bound.
    bindableChildren.add("content" to content)
  }
  
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("BeGridElement (")
    printer.indent {
      print("content = "); content.print(printer); println()
      print("size = "); size.print(printer); println()
    }
    printer.print(")")
  }
}
