/*
 * Holds an action's enabled and visible flags plus an optional text and description, and
 * serializes them for the rd protocol through the companion marshaller. read and write use the
 * same field order: two booleans, then each nullable string. Changing one side without the other
 * misreads every later field in the buffer. equals, hashCode and print cover the same four
 * properties.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class PresentationModel (
	val isEnabled: Boolean,
	val isVisible: Boolean,
	val text: String?,
	val description: String?
) : IPrintable {
	//companion
	
	companion object : IMarshaller<PresentationModel> {
		override val _type: KClass<PresentationModel> = PresentationModel::class
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PresentationModel  {
			val isEnabled = buffer.readBool()
			val isVisible = buffer.readBool()
			// Each optional string is preceded by a boolean, and a string is read only when that
			// boolean is true; otherwise the property becomes null.
			val text = if (buffer.readBool()) buffer.readString() else null
			val description = if (buffer.readBool()) buffer.readString() else null
			return PresentationModel(isEnabled, isVisible, text, description)
		}
		
		/**
		 * Field order must mirror read exactly, because read takes each value by its position
		 * alone.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PresentationModel)  {
			buffer.writeBool(value.isEnabled)
			buffer.writeBool(value.isVisible)
			buffer.writeNullable(value.text) { buffer.writeString(it) }
			buffer.writeNullable(value.description) { buffer.writeString(it) }
		}
		
		
	}
	
	//equals trait
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// A null other yields a null class here, so it compares unequal and the method returns
		// false.
		if (javaClass != other?.javaClass) return false
		
		other as PresentationModel
		
		if (isEnabled != other.isEnabled) return false
		if (isVisible != other.isVisible) return false
		if (text != other.text) return false
		if (description != other.description) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int {
		var __r = 0
		// Worked example: isEnabled true, isVisible false and both strings null give 1231, then
		// 1231*31+1237 = 39398, then 1221338 and 37861478, since each null string adds 0.
		__r = __r*31 + isEnabled.hashCode()
		__r = __r*31 + isVisible.hashCode()
		__r = __r*31 + if (text != null) text.hashCode() else 0
		__r = __r*31 + if (description != null) description.hashCode() else 0
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("PresentationModel (")
		printer.indent {
			print("isEnabled = "); isEnabled.print(printer); println()
			print("isVisible = "); isVisible.print(printer); println()
			print("text = "); text.print(printer); println()
			print("description = "); description.print(printer); println()
		}
		printer.print(")")
	}
}
