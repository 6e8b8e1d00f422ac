/*
 * Represents a LightweightHighlighter that carries an unknownId and an opaque byte payload
 * alongside the base fields id, attributeId, start and end. The companion marshaller can write
 * such an instance but refuses to read one. Equality, hashing and printing look only at the four
 * base fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class LightweightHighlighter_Unknown (id: Long, attributeId: String, start: Int, end: Int, override val unknownId: RdId, val unknownBytes: ByteArray) : LightweightHighlighter(id, attributeId, start, end), IUnknownInstance {
	
	companion object : IMarshaller<LightweightHighlighter_Unknown> {
		override val _type : KClass<LightweightHighlighter_Unknown> = LightweightHighlighter_Unknown::class
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LightweightHighlighter_Unknown)  {
			buffer.writeLong(value.id)
			// attributeId goes through the context's interning, and the lambda supplies how the
			// plain string itself is written.
			ctx.writeInterned(buffer, value.attributeId) { _, buffer, internedValue -> buffer.writeString(internedValue) }
			buffer.writeInt(value.start)
			buffer.writeInt(value.end)
			// The kept bytes are appended raw after the known fields; unknownId is not written by
			// this method.
			buffer.writeByteArrayRaw(value.unknownBytes)
		}
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LightweightHighlighter_Unknown  {
			// Reading always throws, so instances of this type must be built through the
			// constructor rather than this marshaller.
			throw NotImplementedError("Unknown instances should not be read via serializer")
		}
		
		
	}
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// The classes must match exactly, so a subclass instance never compares equal.
		if (other == null || other::class != this::class) return false
		
		other as LightweightHighlighter_Unknown
		
		// Two instances that differ only in unknownId or unknownBytes still compare equal.
		if (id != other.id) return false
		if (attributeId != other.attributeId) return false
		if (start != other.start) return false
		if (end != other.end) return false
		
		return true
	}
	override fun hashCode(): Int  {
		// The hash uses the same four fields as equals, which keeps the two consistent.
		var __r = 0
		__r = __r*31 + id.hashCode()
		__r = __r*31 + attributeId.hashCode()
		__r = __r*31 + start.hashCode()
		__r = __r*31 + end.hashCode()
		return __r
	}
	override fun print(printer: PrettyPrinter)  {
		printer.println("LightweightHighlighter_Unknown (")
		printer.indent {
			print("id = "); id.print(printer); println()
			print("attributeId = "); attributeId.print(printer); println()
			print("start = "); start.print(printer); println()
			print("end = "); end.print(printer); println()
		}
		printer.print(")")
	}
	/**
	 * Builds a single-line printer and renders through print, so toString also omits the unknown
	 * fields.
	 */
	override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
