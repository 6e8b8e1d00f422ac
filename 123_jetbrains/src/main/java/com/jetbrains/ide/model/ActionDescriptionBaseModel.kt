/*
 * Base type for action descriptions; its companion handles an instance whose type id is not
 * recognised by copying that instance's payload into an ActionDescriptionBaseModel_Unknown.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class ActionDescriptionBaseModel : IPrintable  {
	//companion
	
	companion object : IAbstractDeclaration<ActionDescriptionBaseModel> {
		override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ActionDescriptionBaseModel  {
			val objectStartPosition = buffer.position
			// The length works out to exactly size because the position has not moved since it was
			// taken, so size 12 copies 12 bytes.
			val unknownBytes = ByteArray((objectStartPosition + size) - buffer.position)
			buffer.readByteArrayRaw(unknownBytes)
			return ActionDescriptionBaseModel_Unknown(unknownId, unknownBytes)
		}
		
		
	}
}
