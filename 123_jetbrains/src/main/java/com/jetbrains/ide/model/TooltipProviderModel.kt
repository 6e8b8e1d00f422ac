/*
 * Models a markup-model extension, named by a string key, that exposes one asynchronous endpoint
 * taking a Long and answering with a polymorphic TooltipModel. The companion reads and writes the
 * RdId, then the key, then the endpoint, and read and write must keep that order to stay
 * compatible. The public constructor builds a fresh endpoint, while read takes the endpoint and
 * the id from the buffer. In both cases the endpoint is added as the bindable child getTooltip.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.AbstractPolymorphic
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class TooltipProviderModel private constructor(
  private val _getTooltip: RdEndpoint<Long, TooltipModel>,
  key: String
) : MarkupModelExtension(key) {
  init {
    // This runs for every construction path, both constructors and read, so every endpoint is
    // asynchronous.
    _getTooltip.async = true
  }
  
  companion object : IMarshaller<TooltipProviderModel> {
    override val _type: KClass<TooltipProviderModel> = TooltipProviderModel::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TooltipProviderModel  {
      val _id = RdId.read(buffer)
      val key = buffer.readString()
      // The response marshaller is wrapped as polymorphic, so any TooltipModel subtype can come
      // back, including TooltipModel_Unknown.
      val _getTooltip = RdEndpoint.read(ctx, buffer, FrameworkMarshallers.Long, AbstractPolymorphic<TooltipModel>(TooltipModel))
      return TooltipProviderModel(_getTooltip, key).withId(_id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TooltipProviderModel)  {
      value.rdid.write(buffer)
      buffer.writeString(value.key)
      RdEndpoint.write(ctx, buffer, value._getTooltip)
    }
  }
  
  
  val getTooltip: RdEndpoint<Long, TooltipModel>
   get() = _getTooltip
  
  constructor(key: String) : this(RdEndpoint<Long, TooltipModel>(FrameworkMarshallers.Long, AbstractPolymorphic<TooltipModel>(TooltipModel)), key)
  
  //initializer
  init {
    bindableChildren.add("getTooltip" to _getTooltip)
  }
  
  
  override fun print(printer: PrettyPrinter)  {
    printer.println("TooltipProviderModel (")
    printer.indent {
      print("getTooltip = "); _getTooltip.print(printer); println()
      print("key = "); key.print(printer); println()
    }
    printer.print(")")
  }
  
}
