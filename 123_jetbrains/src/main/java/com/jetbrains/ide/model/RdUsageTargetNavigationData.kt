/*
 * Carries an index together with a focus flag as an immutable value. The marshaller writes it as
 * an int followed by a bool and reads it back in that order. Equality and hashing use both fields.
 * print renders a multi-line block.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdUsageTargetNavigationData (
    val index: Int,
    val requestFocus: Boolean
) : IPrintable {
    //companion
    
	companion object : IMarshaller<RdUsageTargetNavigationData> {
		override val _type: KClass<RdUsageTargetNavigationData> = RdUsageTargetNavigationData::class
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageTargetNavigationData  {
			// The reads must follow the write order: first the int, then the bool.
			val index = buffer.readInt()
			val requestFocus = buffer.readBool()
			return RdUsageTargetNavigationData(index, requestFocus)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageTargetNavigationData)  {
			buffer.writeInt(value.index)
			buffer.writeBool(value.requestFocus)
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Runtime classes are compared exactly, so an object of any other type is never equal.
		if (other == null || other::class != this::class) return false
		
		other as RdUsageTargetNavigationData
		
		if (index != other.index) return false
		if (requestFocus != other.requestFocus) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int {
		// The hash folds each field in with multiplier 31. For example, index 2 with requestFocus
		// true gives (0*31+2)*31 + 1231 = 1293, since true hashes to 1231 on the JVM.
		var __r = 0
		__r = __r*31 + index.hashCode()
		__r = __r*31 + requestFocus.hashCode()
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdUsageTargetNavigationData (")
		printer.indent {
			print("index = "); index.print(printer); println()
			print("requestFocus = "); requestFocus.print(printer); println()
		}
		printer.print(")")
	}
}
