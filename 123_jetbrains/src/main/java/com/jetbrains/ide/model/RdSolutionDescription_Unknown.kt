/*
 * Holds a solution description whose type id the reader did not recognize and keeps its payload
 * bytes so they can be written back unchanged. Instances come from
 * RdSolutionDescription.readUnknownInstance rather than from this marshaller.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdSolutionDescription_Unknown (
  override val unknownId: RdId,
  val unknownBytes: ByteArray
) : RdSolutionDescription(), IUnknownInstance {
  //companion
  
  companion object : IMarshaller<RdSolutionDescription_Unknown> {
    override val _type: KClass<RdSolutionDescription_Unknown> = RdSolutionDescription_Unknown::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionDescription_Unknown  {
      // Reading through the marshaller is refused, because the abstract companion creates these
      // objects instead.
      throw NotImplementedError("Unknown instances should not be read via serializer")
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionDescription_Unknown) {
      // Only the stored bytes are written here; the id is not.
      buffer.writeByteArrayRaw(value.unknownBytes)
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    if (other == null || other::class != this::class) return false
    
    other as RdSolutionDescription_Unknown
    
    return true
  }
  
  //hash code trait
  override fun hashCode(): Int  {
    var __r = 0
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdSolutionDescription_Unknown (")
    printer.print(")")
  }
  override fun toString(): String  {
    // Uses a single-line printer so that toString returns the same text as print without line
    // breaks.
    val printer = PrettyPrinter().singleLine()
    print(printer)
    return printer.toString()
  }
}
