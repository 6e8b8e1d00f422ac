/*
 * Holds a pair of integer text offsets with value equality, a readable printout and a two-int wire
 * format. The companion marshaller writes startOffset then endOffset and reads them back in that
 * same order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The constructor accepts any two ints; nothing here checks that startOffset is at most endOffset.
 */
data class RdTextRange (
  val startOffset: Int,
  val endOffset: Int
) : IPrintable {
  
  companion object : IMarshaller<RdTextRange> {
    override val _type: KClass<RdTextRange> = RdTextRange::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextRange  {
      // Swapping these two reads relative to write would silently exchange start and end.
      val startOffset = buffer.readInt()
      val endOffset = buffer.readInt()
      return RdTextRange(startOffset, endOffset)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextRange)  {
      buffer.writeInt(value.startOffset)
      buffer.writeInt(value.endOffset)
    }
    
    
  }
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // The exact runtime class must match, so an instance of any other type is never equal.
    if (other == null || other::class != this::class) return false
    
    other as RdTextRange
    
    if (startOffset != other.startOffset) return false
    if (endOffset != other.endOffset) return false
    
    return true
  }
  override fun hashCode(): Int  {
    // Each step multiplies by 31 and adds the next offset: for (3, 7) the result is (0*31+3)*31+7
    // = 100, so (7, 3) gives 220 and hashes differently.
    var __r = 0
    __r = __r*31 + startOffset.hashCode()
    __r = __r*31 + endOffset.hashCode()
    return __r
  }
  override fun print(printer: PrettyPrinter) {
    printer.println("RdTextRange (")
    printer.indent {
      print("startOffset = "); startOffset.print(printer); println()
      print("endOffset = "); endOffset.print(printer); println()
    }
    printer.print(")")
  }
}
