/*
 * Describes a solution-open strategy whose concrete kind this side cannot interpret. It keeps the
 * shared description and restore flag plus an id and a raw byte payload. Its companion marshaller
 * can write such an instance but refuses to read one.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * unknownId and unknownBytes are held as given so they can be written back out alongside the known
 * fields.
 */
class RdSolutionOpenStrategy_Unknown(
  description: RdSolutionDescription,
  restorePackages: Boolean,
  override val unknownId: RdId,
  val unknownBytes: ByteArray
) : RdSolutionOpenStrategy(description, restorePackages), IUnknownInstance {
  /**
   * Only description and restorePackages are printed; unknownId and unknownBytes never appear in
   * the output.
   */
  override fun print(printer: PrettyPrinter) {
    printer.println("RdSolutionOpenStrategy_Unknown (")
    printer.indent {
      print("description = "); description.print(printer); println()
      print("restorePackages = "); restorePackages.print(printer); println()
    }
    printer.print(")")
  }
  companion object : IMarshaller<RdSolutionOpenStrategy_Unknown> {
    override val _type: KClass<RdSolutionOpenStrategy_Unknown> = RdSolutionOpenStrategy_Unknown::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionOpenStrategy_Unknown = throw NotImplementedError("Unknown instances should not be read via serializer")
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionOpenStrategy_Unknown)  {
      // Field order is the object id, the description through the polymorphic serializer, the
      // restorePackages flag, then the stored bytes.
      value.rdid.write(buffer)
      ctx.serializers.writePolymorphic(ctx, buffer, value.description)
      buffer.writeBool(value.restorePackages)
      
      buffer.writeByteArrayRaw(value.unknownBytes)
    }
    
  }
}
