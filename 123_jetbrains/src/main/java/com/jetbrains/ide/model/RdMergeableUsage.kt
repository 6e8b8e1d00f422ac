/*
 * Defines a usage record that adds a position to the fields inherited from RdUsageBase. Its
 * companion marshaller writes those fields to a buffer and reads them back in one fixed order. The
 * class also gives value equality, hashing and a pretty printer. The companion's read and write
 * must stay in step: the nine inherited fields go first and position goes last. equals and
 * hashCode cover the same ten values, so equal instances hash alike, and toString renders through
 * print.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdMergeableUsage (
	val position: RdUsagePosition,
	index: Int,
	text: String,
	isAccessedForReading: Boolean,
	isAccessedForWriting: Boolean,
	startOffset: Int,
	endOffset: Int,
	fileId: EditableEntityId?,
	icon: Icon?,
	groups: List<RdUsageGroup>
) : RdUsageBase(index, text, isAccessedForReading, isAccessedForWriting, startOffset, endOffset, fileId, icon, groups) {
	//companion

	companion object : IMarshaller<RdMergeableUsage> {
		/**
		 * _type links this marshaller to RdMergeableUsage instances.
		 */
		override val _type: KClass<RdMergeableUsage> = RdMergeableUsage::class

		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMergeableUsage  {
			// Fields are read in exactly the order write emits them, so reordering one side
			// without the other misaligns every later field.
			val index = buffer.readInt()
			// text goes through the context's intern mechanism, so it must be written with the
			// matching writeInterned call.
			val text = ctx.readInterned(buffer) { _, _buffer -> _buffer.readString() }
			val isAccessedForReading = buffer.readBoolean()
			val isAccessedForWriting = buffer.readBoolean()
			val startOffset = buffer.readInt()
			val endOffset = buffer.readInt()
			// readNullable handles the presence of fileId and icon, and readPolymorphic picks the
			// concrete subtype from the stream.
			val fileId = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, EditableEntityId) }
			val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, Icon) }
			val groups = buffer.readList { RdUsageGroup.read(ctx, buffer) }
			// position is the first constructor parameter but is decoded last, after the inherited
			// fields and groups.
			val position = RdUsagePosition.read(ctx, buffer)
			return RdMergeableUsage(position, index, text, isAccessedForReading, isAccessedForWriting, startOffset, endOffset, fileId, icon, groups)
		}

		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMergeableUsage)  {
			buffer.writeInt(value.index)
			ctx.writeInterned(buffer, value.text) { _,  _buffer, _value -> _buffer.writeString(_value) }
			buffer.writeBoolean(value.isAccessedForReading)
			buffer.writeBoolean(value.isAccessedForWriting)
			buffer.writeInt(value.startOffset)
			buffer.writeInt(value.endOffset)
			// Nullable polymorphic fields mirror the readNullable and readPolymorphic pairs on the
			// read side.
			buffer.writeNullable(value.fileId) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
			buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
			buffer.writeList(value.groups) { v -> RdUsageGroup.write(ctx, buffer, v) }
			// position is written last to match its place in read.
			RdUsagePosition.write(ctx, buffer, value.position)
		}


	}
	//equals trait
	override fun equals(other: Any?): Boolean  {
		if (this === other) return true
		// The exact class is compared rather than using an is-check, so an instance of a subclass
		// never equals an RdMergeableUsage.
		if (other?.javaClass != javaClass) return false

		other as RdMergeableUsage

		if (position != other.position) return false
		if (index != other.index) return false
		if (text != other.text) return false
		if (isAccessedForReading != other.isAccessedForReading) return false
		if (isAccessedForWriting != other.isAccessedForWriting) return false
		if (startOffset != other.startOffset) return false
		if (endOffset != other.endOffset) return false
		if (fileId != other.fileId) return false
		if (icon != other.icon) return false
		if (groups != other.groups) return false

		return true
	}
	//hash code trait
	override fun hashCode(): Int  {
		// Each field is folded in with multiplier 31. For example, a position hash of 2 gives 2,
		// and an index of 5 then gives 2*31+5 = 67.
		var __r = 0
		__r = __r*31 + position.hashCode()
		__r = __r*31 + index.hashCode()
		__r = __r*31 + text.hashCode()
		__r = __r*31 + isAccessedForReading.hashCode()
		__r = __r*31 + isAccessedForWriting.hashCode()
		__r = __r*31 + startOffset.hashCode()
		__r = __r*31 + endOffset.hashCode()
		// A null fileId or icon adds 0 at its step.
		__r = __r*31 + (if (fileId != null) fileId.hashCode() else 0)
		__r = __r*31 + (if (icon != null) icon.hashCode() else 0)
		__r = __r*31 + groups.hashCode()
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdMergeableUsage (")
		printer.indent {
			print("position = "); position.print(printer); println()
			print("index = "); index.print(printer); println()
			print("text = "); text.print(printer); println()
			print("isAccessedForReading = "); isAccessedForReading.print(printer); println()
			print("isAccessedForWriting = "); isAccessedForWriting.print(printer); println()
			print("startOffset = "); startOffset.print(printer); println()
			print("endOffset = "); endOffset.print(printer); println()
			print("fileId = "); fileId.print(printer); println()
			print("icon = "); icon.print(printer); println()
			print("groups = "); groups.print(printer); println()
		}
		printer.print(")")
	}
	//toString
	override fun toString(): String  {
		// toString reuses print with a printer set to singleLine, so both outputs list the same
		// fields.
		val printer = PrettyPrinter().singleLine()
		print(printer)
		return printer.toString()
	}
}
