/*
 * A search result item is held as an immutable record, and its companion marshaller reads and
 * writes it field by field. The seven fields are handled in the same order in both directions.
 * Icon and EditableEntityId values go through ctx.serializers with their companions as the
 * declared type. The three nullable fields are wrapped in readNullable and writeNullable.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class SearchItemData(
  val iconId: Icon,
  val id: Int,
  val shortName: String,
  val fileId: EditableEntityId?,
  val displayText: ModelRichText,
  val glyphText: String?,
  val glyphIconId: Icon?
 ) : IPrintable {
	companion object : IMarshaller<SearchItemData> {
		override val _type: KClass<SearchItemData> = SearchItemData::class
		
		/**
		 * Fields are read in exactly the order write emits them. Reordering, adding or dropping a
		 * field in one method without the other would misread every later value in the buffer.
		 */
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SearchItemData {
			val iconId = ctx.serializers.readPolymorphic<Icon>(ctx, buffer, Icon)
			val id = buffer.readInt()
			val shortName = buffer.readString()
			// fileId, glyphText and glyphIconId are the optional fields. Each read is wrapped in
			// readNullable so that it pairs with the writeNullable call for the same field in
			// write.
			val fileId = buffer.readNullable { ctx.serializers.readPolymorphic<EditableEntityId>(ctx, buffer, EditableEntityId) }
			// displayText is not polymorphic and is handled entirely by ModelRichText's own read,
			// mirrored by ModelRichText.write below.
			val displayText = ModelRichText.read(ctx, buffer)
			val glyphText = buffer.readNullable { buffer.readString() }
			val glyphIconId = buffer.readNullable { ctx.serializers.readPolymorphic<Icon>(ctx, buffer, Icon) }
			return SearchItemData(iconId, id, shortName, fileId, displayText, glyphText, glyphIconId)
		}
		
		/**
		 * Writes in the same order read expects. iconId is required and is written without a
		 * nullable wrapper.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SearchItemData)  {
			ctx.serializers.writePolymorphic(ctx, buffer, value.iconId)
			buffer.writeInt(value.id)
			buffer.writeString(value.shortName)
			buffer.writeNullable(value.fileId) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
			ModelRichText.write(ctx, buffer, value.displayText)
			buffer.writeNullable(value.glyphText) { buffer.writeString(it) }
			buffer.writeNullable(value.glyphIconId) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
		}
		
		
	}
	/**
	 * Output is "SearchItemData (", then one indented line per field as "name = value", then ")".
	 * Nullable fields are printed through the same print extension.
	 */
	override fun print(printer: PrettyPrinter) {
		printer.println("SearchItemData (")
		printer.indent { 
			print("iconId = "); iconId.print(printer); println()
			print("id = "); id.print(printer); println()
			print("shortName = "); shortName.print(printer); println()
			print("fileId = "); fileId.print(printer); println()
			print("displayText = "); displayText.print(printer); println()
			print("glyphText = "); glyphText.print(printer); println()
			print("glyphIconId = "); glyphIconId.print(printer); println()
		}
		printer.print(")")
	}
}
