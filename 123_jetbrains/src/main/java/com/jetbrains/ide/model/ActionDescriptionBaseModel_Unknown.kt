/*
 * Holds the raw bytes of an action description whose type id was not recognised, so the value can
 * be carried along and written back out unchanged. It is built by ActionDescriptionBaseModel's
 * readUnknownInstance, and its marshaller supports writing only.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter

class ActionDescriptionBaseModel_Unknown (
	override val unknownId: RdId,
	val unknownBytes: ByteArray
) : ActionDescriptionBaseModel(), IUnknownInstance {
	//equality
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as ActionDescriptionBaseModel_Unknown
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int  {
		var __r = 0
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		// Printing shows only the class name and empty parentheses; neither the id nor the bytes
		// appear.
		printer.println("ActionDescriptionBaseModel_Unknown (")
		printer.print(")")
	}
	//toString
	override fun toString(): String {
		val printer = PrettyPrinter().singleLine()
		print(printer)
		return printer.toString()
	}
	//companion
	
	companion object : IMarshaller<ActionDescriptionBaseModel_Unknown> {
		override val _type = ActionDescriptionBaseModel_Unknown::class
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionDescriptionBaseModel_Unknown  {
			// Instances come from readUnknownInstance, which is given the payload size; this read
			// signature has no size to work with.
			throw NotImplementedError("Unknown instances should not be read via serializer")
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionDescriptionBaseModel_Unknown)  {
			// The bytes go out in the same raw form that readByteArrayRaw took in, so the payload
			// round-trips unchanged.
			buffer.writeByteArrayRaw(value.unknownBytes)
		}
		
		
	}
}
