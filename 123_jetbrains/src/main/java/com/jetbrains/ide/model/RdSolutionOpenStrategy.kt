/*
 * Base class for the ways a solution can be opened. Each strategy carries a solution description
 * and a package-restore flag and is bindable. Its companion rebuilds a strategy with an
 * unrecognized type id by reading the shared prefix and keeping the rest as bytes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.readBool

abstract class RdSolutionOpenStrategy(
  val description: RdSolutionDescription,
  val restorePackages: Boolean
) : RdBindableBase() {
  //companion
  
  companion object : IAbstractDeclaration<RdSolutionOpenStrategy> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdSolutionOpenStrategy  {
      val objectStartPosition = buffer.position
      val _id = RdId.read(buffer)
      val description = ctx.serializers.readPolymorphic(ctx, buffer, RdSolutionDescription)
      val restorePackages = buffer.readBool()
      // The array covers what is left of the object. For example, with a size of 40 and 12 prefix
      // bytes already consumed, 28 bytes are kept.
      val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
      buffer.readByteArrayRaw(unknownBytes)
      val res = RdSolutionOpenStrategy_Unknown(description, restorePackages, unknownId, unknownBytes)
      res.withId(_id)
      return res
    }
    
    
  }
}
