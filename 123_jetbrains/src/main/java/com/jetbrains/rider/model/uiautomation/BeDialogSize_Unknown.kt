/*
 * Holds a BeDialogSize value whose type id was not recognized, keeping that id and the raw bytes
 * so they can be written back unchanged; it is never built by reading.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeDialogSize_Unknown (
  override val unknownId: RdId,
  val unknownBytes: ByteArray
) : BeDialogSize(), IUnknownInstance  {
  /**
   * Any two instances of this class compare equal, since neither unknownId nor unknownBytes is
   * compared; hashCode returns 0 for all, which keeps the two consistent.
   */
  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other == null || other::class != this::class) return false
    
    other as BeDialogSize_Unknown
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int {
    var __r = 0
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("BeDialogSize_Unknown (")
    printer.print(")")
  }
  override fun toString() = PrettyPrinter().singleLine().also {
    print(it)
    }.toString()
  
  companion object : IMarshaller<BeDialogSize_Unknown> {
    override val _type: KClass<BeDialogSize_Unknown> = BeDialogSize_Unknown::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDialogSize_Unknown  {
      throw NotImplementedError("Unknown instances should not be read via serializer") 
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDialogSize_Unknown)  {
      // Writes only the stored bytes, with no id or length prefix, so the output is exactly the
      // saved payload.
      buffer.writeByteArrayRaw(value.unknownBytes)
    }
    
    
  }
}
