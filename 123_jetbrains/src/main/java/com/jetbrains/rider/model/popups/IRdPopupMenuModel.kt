/*
 * Acts as the abstract base for popup menu models, and its companion lets a polymorphic reader
 * keep a payload whose type id it does not recognise.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
abstract class IRdPopupMenuModel : RdBindableBase() {
	//companion
	
	companion object : IAbstractDeclaration<IRdPopupMenuModel> {
		override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): IRdPopupMenuModel  {
			val objectStartPosition = buffer.position
			val _id = RdId.read(buffer)
			// size is counted from objectStartPosition, so the bytes left after the id are size
			// minus what the id used. For example, a start of 10, a size of 20 and a position of
			// 18 after the id give 12 bytes.
			val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
			buffer.readByteArrayRaw(unknownBytes)
			return IRdPopupMenuModel_Unknown(unknownId, unknownBytes).withId(_id)
		}
		
		
	}
}
