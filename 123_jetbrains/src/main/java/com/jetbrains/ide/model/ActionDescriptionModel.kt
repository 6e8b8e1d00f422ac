/*
 * Describes one action by its id, display name, description, optional icon and default shortcut
 * text, with value equality over all five fields. The companion marshaller writes the fields in
 * one fixed order and reads them back in that same order, so read and write must be changed
 * together. The icon goes through the polymorphic serializers, so any Icon subtype can travel, and
 * it is preceded by a presence flag. toString renders the print output on a single line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ActionDescriptionModel (
	val actionId: String,
	val name: String,
	val description: String,
	val icon: Icon?,
	val defaultShortcutText: String
) : ActionDescriptionBaseModel() {
	//equality
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as ActionDescriptionModel
		
		if (actionId != other.actionId) return false
		if (name != other.name) return false
		if (description != other.description) return false
		if (icon != other.icon) return false
		if (defaultShortcutText != other.defaultShortcutText) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int  {
		// The hash folds the fields with a multiplier of 31 in declaration order, and a null icon
		// contributes 0 at its step.
		var __r = 0
		__r = __r*31 + actionId.hashCode()
		__r = __r*31 + name.hashCode()
		__r = __r*31 + description.hashCode()
		__r = __r*31 + if (icon != null) icon.hashCode() else 0
		__r = __r*31 + defaultShortcutText.hashCode()
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("ActionDescriptionModel (")
		printer.indent {
			print("actionId = "); actionId.print(printer); println()
			print("name = "); name.print(printer); println()
			print("description = "); description.print(printer); println()
			print("icon = "); icon.print(printer); println()
			print("defaultShortcutText = "); defaultShortcutText.print(printer); println()
		}
		printer.print(")")
	}
	//toString
	override fun toString(): String {
		val printer = PrettyPrinter().singleLine()
		print(printer)
		return printer.toString()
	}
	//companion
	
	companion object : IMarshaller<ActionDescriptionModel> {
		override val _type = ActionDescriptionModel::class
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionDescriptionModel  {
			val actionId = buffer.readString()
			val name = buffer.readString()
			val description = buffer.readString()
			// The boolean is the presence flag that writeNullable emits before the icon; false
			// yields null and nothing more is read for the icon.
			val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, Icon.Companion) else null
			val defaultShortcutText = buffer.readString()
			return ActionDescriptionModel(actionId, name, description, icon, defaultShortcutText)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionDescriptionModel)  {
			buffer.writeString(value.actionId)
			buffer.writeString(value.name)
			buffer.writeString(value.description)
			// The stream carries no field names, so any change to the field order here must be
			// mirrored in read.
			buffer.writeNullable(value.icon) {
				ctx.serializers.writePolymorphic(ctx, buffer, it)
			}
			buffer.writeString(value.defaultShortcutText)
		}
		
		
	}
}
