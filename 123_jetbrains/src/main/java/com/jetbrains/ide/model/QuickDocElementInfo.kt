/*
 * Carries a single non-null HTML string and marshals it as one string with no presence flag.
 * Because of this, read and write must stay symmetric, and the value can never be null in the
 * buffer. equals, hashCode and print use only that string.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class QuickDocElementInfo (
	val descriptionHtml: String
) : IPrintable {
	//companion
	
	companion object : IMarshaller<QuickDocElementInfo> {
		override val _type: KClass<QuickDocElementInfo> = QuickDocElementInfo::class
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): QuickDocElementInfo  {
			// No boolean prefix is read here, unlike the optional strings in PresentationModel, so
			// a sender must always write a string.
			val descriptionHtml = buffer.readString()
			return QuickDocElementInfo(descriptionHtml)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocElementInfo)  {
			buffer.writeString(value.descriptionHtml)
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		
		other as QuickDocElementInfo
		
		if (descriptionHtml != other.descriptionHtml) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int {
		var __r = 0
		// Starting from 0, the result equals the string's own hash; for descriptionHtml "a" that
		// is 0*31 + 97 = 97.
		__r = __r*31 + descriptionHtml.hashCode()
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("QuickDocElementInfo (")
		printer.indent {
			print("descriptionHtml = "); descriptionHtml.print(printer); println()
		}
		printer.print(")")
	}
}
