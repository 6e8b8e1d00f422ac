/*
 * Declares the abstract solution description that open strategies read and write polymorphically.
 * Its companion turns a description with an unrecognized type id into a placeholder object.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class RdSolutionDescription : IPrintable {
  //companion
  
  companion object : IAbstractDeclaration<RdSolutionDescription> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdSolutionDescription  {
      val objectStartPosition = buffer.position
      // The position has not moved since it was captured, so the array length is just size. For a
      // size of 16, all 16 bytes are copied raw.
      val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
      buffer.readByteArrayRaw(unknownBytes)
      return RdSolutionDescription_Unknown(unknownId, unknownBytes)
    }
    
    
  }
}
