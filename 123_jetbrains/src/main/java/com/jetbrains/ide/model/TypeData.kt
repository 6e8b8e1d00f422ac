/*
 * Holds one typed character, a completion-terminator flag and an Int timestamp. It marshals them
 * as a char, a bool and an int, in that order, and read and write must keep that order to stay
 * compatible. Equality and hash both use all three fields, and print gives an indented multi-line
 * dump with one field per line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class TypeData (
  val typedChar: Char,
  val isCompletionTerminator: Boolean,
  val timestamp: Int
) : IPrintable {
  
  companion object : IMarshaller<TypeData> {
    override val _type: KClass<TypeData> = TypeData::class
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TypeData  {
      val typedChar = buffer.readChar()
      val isCompletionTerminator = buffer.readBool()
      val timestamp = buffer.readInt()
      return TypeData(typedChar, isCompletionTerminator, timestamp)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TypeData)  {
      buffer.writeChar(value.typedChar)
      buffer.writeBool(value.isCompletionTerminator)
      buffer.writeInt(value.timestamp)
    }
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // A null other gives a null class here, so comparing with null returns false.
    if (other?.javaClass != javaClass) return false
    
    other as TypeData
    
    if (typedChar != other.typedChar) return false
    if (isCompletionTerminator != other.isCompletionTerminator) return false
    if (timestamp != other.timestamp) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int {
    var __r = 0
    // Fields are folded in declared order with multiplier 31. For field hashes a, b and c the
    // result is (a*31 + b)*31 + c, and Int overflow wraps silently.
    __r = __r*31 + typedChar.hashCode()
    __r = __r*31 + isCompletionTerminator.hashCode()
    __r = __r*31 + timestamp.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("TypeData (")
    printer.indent {
      // Each field goes on its own indented line inside the parentheses opened above.
      print("typedChar = "); typedChar.print(printer); println()
      print("isCompletionTerminator = "); isCompletionTerminator.print(printer); println()
      print("timestamp = "); timestamp.print(printer); println()
    }
    printer.print(")")
  }
}
