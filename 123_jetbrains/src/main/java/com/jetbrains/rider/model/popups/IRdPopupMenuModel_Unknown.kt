/*
 * Keeps a popup menu payload of an unrecognised type as its type id and raw bytes, so that it can
 * be written back unchanged.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.NotImplementedError
import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class IRdPopupMenuModel_Unknown constructor(
	override val unknownId: RdId,
	val unknownBytes: ByteArray
) : IRdPopupMenuModel(), IUnknownInstance {
	//companion
	
	companion object : IMarshaller<IRdPopupMenuModel_Unknown> {
		override val _type: KClass<IRdPopupMenuModel_Unknown> = IRdPopupMenuModel_Unknown::class
		
		/**
		 * Instances are built by IRdPopupMenuModel.readUnknownInstance, which is given the payload
		 * size; this marshaller has no size, so read throws.
		 */
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IRdPopupMenuModel_Unknown  {
			throw NotImplementedError("Unknown instances should not be read via serializer")
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IRdPopupMenuModel_Unknown)  {
			// Writing the id and then the raw bytes reproduces what readUnknownInstance consumed
			// from its start position; unknownId is not written here.
			value.rdid.write(buffer)
			buffer.writeByteArrayRaw(value.unknownBytes)
		}
		
		
	}
	//pretty print
	override fun print(printer: PrettyPrinter) {
		printer.println("IRdPopupMenuModel_Unknown (")
		printer.print(")")
	}
}
