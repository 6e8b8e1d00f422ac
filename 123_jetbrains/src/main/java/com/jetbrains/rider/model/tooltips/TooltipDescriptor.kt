/*
 * Describes a tooltip by its type, its text and a list of ContextPair timestamps, and supplies a
 * marshaller that writes the enum, then the string, then each list element through ContextPair's
 * own marshaller. read restores the fields in that exact order. equals and hashCode cover all
 * three fields, and print renders them in an indented block.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.model.uicontext.ContextPair
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class TooltipDescriptor (
  val type: TooltipType,
  val text: String,
  val timestamps: List<ContextPair>
) : IPrintable {
  
  companion object : IMarshaller<TooltipDescriptor> {
    override val _type: KClass<TooltipDescriptor> = TooltipDescriptor::class
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TooltipDescriptor  {
      val type = buffer.readEnum<TooltipType>()
      val text = buffer.readString()
      // Each element is decoded with the same serialization context, which matches the element
      // writer used in write.
      val timestamps = buffer.readList { ContextPair.read(ctx, buffer) }
      return TooltipDescriptor(type, text, timestamps)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TooltipDescriptor)  {
      buffer.writeEnum(value.type)
      buffer.writeString(value.text)
      buffer.writeList(value.timestamps) { v -> ContextPair.write(ctx, buffer, v) }
    }
    
    
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing runtime classes rejects null and every other type before the cast below.
    if (other == null || other::class != this::class) return false
    
    other as TooltipDescriptor
    
    if (type != other.type) return false
    if (text != other.text) return false
    // List equality is ordered and element-wise, so the same pairs in a different order make two
    // descriptors unequal.
    if (timestamps != other.timestamps) return false
    
    return true
  }
  override fun hashCode(): Int {
    // The fields are folded with multiplier 31 in declaration order; for example, field hashes 1,
    // 2 and 3 give (1*31+2)*31+3 = 1026, and any Int overflow simply wraps.
    var __r = 0
    __r = __r*31 + type.hashCode()
    __r = __r*31 + text.hashCode()
    __r = __r*31 + timestamps.hashCode()
    return __r
  }
  override fun print(printer: PrettyPrinter) {
    printer.println("TooltipDescriptor (")
    printer.indent {
      print("type = "); type.print(printer); println()
      print("text = "); text.print(printer); println()
      print("timestamps = "); timestamps.print(printer); println()
    }
    printer.print(")")
  }
}
