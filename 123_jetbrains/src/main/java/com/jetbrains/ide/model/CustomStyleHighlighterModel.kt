/*
 * Serializes a highlighter that carries one set of text attributes for light themes and another
 * for dark themes on top of the base highlighter fields, and gives it value equality and a
 * pretty-printed form. The companion writes the eight base fields first and the two attribute sets
 * last, and read must consume them in exactly that order. Equality, hashing and printing all cover
 * the same ten fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.highlighterRegistration.IdeaTextAttributes
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Highlighter model carrying separate text attributes for light and dark themes.
 */
class CustomStyleHighlighterModel (
	val lightAttributes : IdeaTextAttributes,
	val darkAttributes : IdeaTextAttributes,
	layer : Int,
	isExactRange : Boolean,
	documentVersion : DocumentVersion,
	textToHighlight : String?,
	id : Long,
	attributeId : String,
	start : Int,
	end : Int
) : HighlighterModel (layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end) {
	
	companion object : IMarshaller<CustomStyleHighlighterModel> {
		override val _type: KClass<CustomStyleHighlighterModel> = CustomStyleHighlighterModel::class
		
		/**
		 * Fields are read in the order write emits them; reordering either side alone would
		 * misread every later field.
		 */
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomStyleHighlighterModel {
			val layer = buffer.readInt()
			val isExactRange = buffer.readBool()
			val documentVersion = DocumentVersion.read(ctx, buffer)
			// A null text is encoded through the nullable wrapper that writeNullable produces, so
			// it round-trips as null.
			val textToHighlight = buffer.readNullable { buffer.readString() }
			val id = buffer.readLong()
			// attribute id is interned when the context has an intern root
			val attributeId = ctx.readInterned(buffer) { _, _ -> buffer.readString() }
			val start = buffer.readInt()
			val end = buffer.readInt()
			// Light comes before dark on the wire; swapping these two reads would silently
			// exchange the themes, since both have the same type.
			val lightAttributes = IdeaTextAttributes.read(ctx, buffer)
			val darkAttributes = IdeaTextAttributes.read(ctx, buffer)
			return CustomStyleHighlighterModel(lightAttributes, darkAttributes, layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomStyleHighlighterModel)  {
			buffer.writeInt(value.layer)
			buffer.writeBool(value.isExactRange)
			DocumentVersion.write(ctx, buffer, value.documentVersion)
			buffer.writeNullable(value.textToHighlight) { buffer.writeString(it) }
			buffer.writeLong(value.id)
			// Pairs with readInterned in read, so both peers must agree on how attributeId is
			// interned.
			ctx.writeInterned(buffer, value.attributeId) { _, _, internedValue -> buffer.writeString(internedValue) }
			buffer.writeInt(value.start)
			buffer.writeInt(value.end)
			IdeaTextAttributes.write(ctx, buffer, value.lightAttributes)
			IdeaTextAttributes.write(ctx, buffer, value.darkAttributes)
		}
		
		
	}
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Comparing exact classes means an instance never equals an object of a subclass or of the
		// base highlighter type, even when all fields match.
		if (other == null || other::class != this::class) return false
		
		other as CustomStyleHighlighterModel
		
		if (lightAttributes != other.lightAttributes) return false
		if (darkAttributes != other.darkAttributes) return false
		if (layer != other.layer) return false
		if (isExactRange != other.isExactRange) return false
		if (documentVersion != other.documentVersion) return false
		if (textToHighlight != other.textToHighlight) return false
		if (id != other.id) return false
		if (attributeId != other.attributeId) return false
		if (start != other.start) return false
		if (end != other.end) return false
		
		return true
	}
	
	/**
	 * Folds the same ten fields as equals, multiplying the running value by 31 before adding each
	 * one; a null textToHighlight adds 0. With only the first two fields, r would be
	 * hash(light)*31 + hash(dark).
	 */
	override fun hashCode(): Int {
		var __r = 0
		__r = __r*31 + lightAttributes.hashCode()
		__r = __r*31 + darkAttributes.hashCode()
		__r = __r*31 + layer.hashCode()
		__r = __r*31 + isExactRange.hashCode()
		__r = __r*31 + documentVersion.hashCode()
		__r = __r*31 + (textToHighlight?.hashCode() ?: 0)
		__r = __r*31 + id.hashCode()
		__r = __r*31 + attributeId.hashCode()
		__r = __r*31 + start.hashCode()
		__r = __r*31 + end.hashCode()
		return __r
	}
	
	override fun print(printer: PrettyPrinter) {
		printer.println("CustomStyleHighlighterModel (")
		printer.indent {
			print("lightAttributes = "); lightAttributes.print(printer); println()
			print("darkAttributes = "); darkAttributes.print(printer); println()
			print("layer = "); layer.print(printer); println()
			print("isExactRange = "); isExactRange.print(printer); println()
			print("documentVersion = "); documentVersion.print(printer); println()
			print("textToHighlight = "); textToHighlight.print(printer); println()
			print("id = "); id.print(printer); println()
			print("attributeId = "); attributeId.print(printer); println()
			print("start = "); start.print(printer); println()
			print("end = "); end.print(printer); println()
		}
		printer.print(")")
	}
	
	/**
	 * Reuses print with a single-line printer, so the string lists all ten fields on one line.
	 */
	override fun toString() = PrettyPrinter().singleLine().let { print(it); it.toString() }
}
