/*
 * Identifies a selected item by session id, view style and item id, and moves it through a
 * serialization buffer as three Ints. The view-style enum is written as its ordinal. On read, that
 * ordinal is checked against TypeHierarchyViewStyle's values before it is mapped back. equals,
 * hashCode and print all cover the same three fields, and toString reuses print with a single-line
 * printer.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdTypeHierarchyTreeSelectedItemConstant (
  val sessionId: Int,
  val viewStyle: TypeHierarchyViewStyle,
  val itemId: Int
) : RdDataConstant() {
  //companion
  
  companion object : IMarshaller<RdTypeHierarchyTreeSelectedItemConstant> {
    override val _type: KClass<RdTypeHierarchyTreeSelectedItemConstant> = RdTypeHierarchyTreeSelectedItemConstant::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTypeHierarchyTreeSelectedItemConstant  {
      val sessionId = buffer.readInt()
      // If the enum has three constants, lastIndex is 2, so a stored ordinal of 3 fails require
      // and throws IllegalArgumentException instead of an index error.
      val viewStyle = buffer.readInt().let { ordinal ->
        val values = TypeHierarchyViewStyle.values()
        require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${TypeHierarchyViewStyle::class.simpleName} values: [0..${values.lastIndex}]" }
        values[ordinal]
      }
      val itemId = buffer.readInt()
      return RdTypeHierarchyTreeSelectedItemConstant(sessionId, viewStyle, itemId)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeSelectedItemConstant)  {
      buffer.writeInt(value.sessionId)
      // Storing the ordinal ties the data to the declaration order of TypeHierarchyViewStyle, so
      // both ends need the same constant order.
      buffer.writeInt(value.viewStyle.ordinal)
      buffer.writeInt(value.itemId)
    }
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // The exact class must match, so a different subclass of RdDataConstant with equal fields is
    // never equal.
    if (other == null || other::class != this::class) return false
    
    other as RdTypeHierarchyTreeSelectedItemConstant
    
    if (sessionId != other.sessionId) return false
    if (viewStyle != other.viewStyle) return false
    if (itemId != other.itemId) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    var __r = 0
    __r = __r*31 + sessionId.hashCode()
    // Enum hashCode on the JVM is identity-based, so this hash can differ between processes even
    // for equal values.
    __r = __r*31 + viewStyle.hashCode()
    __r = __r*31 + itemId.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdTypeHierarchyTreeSelectedItemConstant (")
    printer.indent {
      print("sessionId = "); sessionId.print(printer); println()
      print("viewStyle = "); viewStyle.print(printer); println()
      print("itemId = "); itemId.print(printer); println()
    }
    printer.print(")")
  }
  override fun toString(): String  {
    // The single-line printer makes toString produce one line holding the same fields that print
    // lists.
    val printer = PrettyPrinter().singleLine()
    print(printer)
    return printer.toString()
  }
}
