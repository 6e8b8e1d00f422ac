/*
 * Describes a click on a line marker as a Long id plus the MouseButtonKind that was pressed. The
 * companion marshaller serializes the two fields in a fixed order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

data class LineMarkerActionEvent (val id: Long, val button: MouseButtonKind) : IPrintable {
	
	companion object : IMarshaller<LineMarkerActionEvent> {
		override val _type: KClass<LineMarkerActionEvent> = LineMarkerActionEvent::class
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineMarkerActionEvent  {
			// The read order must mirror write: first the id as a Long, then the button as an
			// enum.
			val id = buffer.readLong()
			val button = buffer.readEnum<MouseButtonKind>()
			return LineMarkerActionEvent(id, button)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineMarkerActionEvent)  {
			buffer.writeLong(value.id)
			// The enum written here has to be read back as MouseButtonKind, as read does.
			buffer.writeEnum(value.button)
		}
		
		
	}
	/**
	 * This overrides the data-class equality and requires an exact class match before comparing id
	 * and button.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || other::class != this::class) return false
		
		other as LineMarkerActionEvent
		
		if (id != other.id) return false
		if (button != other.button) return false
		
		return true
	}
	/**
	 * Combines the fields as 31 * hash(id) + hash(button), starting from zero.
	 */
	override fun hashCode(): Int  {
		var __r = 0
		__r = __r*31 + id.hashCode()
		__r = __r*31 + button.hashCode()
		return __r
	}
	/**
	 * Prints a multi-line block with each field on its own indented line, closed by a bare
	 * parenthesis.
	 */
	override fun print(printer: PrettyPrinter)  {
		printer.println("LineMarkerActionEvent (")
		printer.indent {
			print("id = "); id.print(printer); println()
			print("button = "); button.print(printer); println()
		}
		printer.print(")")
	}
}
