/*
 * Carries an item id and a focus flag through a serialization buffer, and gives them value
 * equality and pretty-printing. The companion marshaller writes itemId and then requestFocus, and
 * it reads them back in that same order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdTypeHierarchyTreeNavigateArgs (
  val itemId: Int,
  val requestFocus: Boolean
) : IPrintable {
  //companion
  
  companion object : IMarshaller<RdTypeHierarchyTreeNavigateArgs> {
    override val _type: KClass<RdTypeHierarchyTreeNavigateArgs> = RdTypeHierarchyTreeNavigateArgs::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTypeHierarchyTreeNavigateArgs  {
      // The read order must match the write order, an Int and then a Boolean, or the fields are
      // taken from the wrong bytes.
      val itemId = buffer.readInt()
      val requestFocus = buffer.readBoolean()
      return RdTypeHierarchyTreeNavigateArgs(itemId, requestFocus)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeNavigateArgs)  {
      buffer.writeInt(value.itemId)
      buffer.writeBoolean(value.requestFocus)
    }
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // Comparing runtime classes rather than using an is check means an instance of another class
    // never counts as equal.
    if (other == null || other::class != this::class) return false
    
    other as RdTypeHierarchyTreeNavigateArgs
    
    if (itemId != other.itemId) return false
    if (requestFocus != other.requestFocus) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    var __r = 0
    // Each field is folded in with the multiplier 31. For example, itemId 5 with requestFocus
    // false gives 5*31 + 1237 = 1392 on the JVM.
    __r = __r*31 + itemId.hashCode()
    __r = __r*31 + requestFocus.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdTypeHierarchyTreeNavigateArgs (")
    // Each field goes on its own indented line, and the closing parenthesis is printed back at the
    // outer level.
    printer.indent {
      print("itemId = "); itemId.print(printer); println()
      print("requestFocus = "); requestFocus.print(printer); println()
    }
    printer.print(")")
  }
}
