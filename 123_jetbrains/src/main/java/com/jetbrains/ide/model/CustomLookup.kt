/*
 * Carries a list of lookup strings over the wire as an int count followed by each string in order,
 * and prints it for debugging; read depends on write putting the count first.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Model holding a list of lookup item strings.
 */
data class CustomLookup (
	val lookupItems : List<String>
) : IPrintable {
	
	companion object : IMarshaller<CustomLookup> {
		override val _type: KClass<CustomLookup> = CustomLookup::class
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomLookup {
			val lookupItems = let {
				val _buffer = buffer
				// A zero count gives an empty list, and a negative count is rejected by throwing
				// NullPointerException with the length in its message.
				val _lengthCurArray = _buffer.readInt()
				if (_lengthCurArray < 0)
				throw NullPointerException("Length of array is negative: ${_lengthCurArray}")
				
				List(_lengthCurArray) { _ ->
					_buffer.readString()
				}
			}
			return CustomLookup(lookupItems)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomLookup)  {
			val _buffer = buffer
			val lookupItems = value.lookupItems
			// For ["a", "b"] this writes 2, then "a", then "b".
			_buffer.writeInt(lookupItems.size)
			for (lookupItem in lookupItems) {
				_buffer.writeString(lookupItem)
			}
			
		}
		
		
	}
	
	override fun print(printer: PrettyPrinter) {
		printer.println("CustomLookup (")
		printer.indent {
			print("lookupItems = "); lookupItems.print(printer); println()
		}
		printer.print(")")
	}
}
