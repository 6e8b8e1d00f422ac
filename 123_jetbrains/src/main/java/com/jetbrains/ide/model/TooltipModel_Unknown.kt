/*
 * Represents a TooltipModel subtype that this side does not recognize. It keeps that subtype's id
 * and its payload bytes so the value can be passed on unchanged. Its marshaller will not read, and
 * on write it emits only the stored bytes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class TooltipModel_Unknown constructor(
  override val unknownId: RdId,
  val unknownBytes: ByteArray
) : TooltipModel(), IUnknownInstance {
  companion object: IMarshaller<TooltipModel_Unknown> {
    override val _type: KClass<TooltipModel_Unknown> = TooltipModel_Unknown::class
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TooltipModel_Unknown  {
      // Any call to read throws NotImplementedError, so this marshaller is used only for writing.
      throw NotImplementedError("Unknown instances should not be read via serializer")
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TooltipModel_Unknown)  {
      // The bytes go out raw, with no length prefix and without unknownId, so the buffer receives
      // exactly the held payload.
      buffer.writeByteArrayRaw(value.unknownBytes)
    }
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false
    
    other as TooltipModel_Unknown
    
    return true 
  }
  override fun hashCode(): Int {
    var __r = 0
    return __r
  }
  override fun print(printer: PrettyPrinter)  {
    printer.println("TooltipModel_Unknown (")
    printer.print(")")
  }
  override fun toString(): String {
    // Single-line mode puts the output of print on one line for toString.
    val printer = PrettyPrinter().singleLine()
    this.print(printer)
    return printer.toString()
  }  
}
