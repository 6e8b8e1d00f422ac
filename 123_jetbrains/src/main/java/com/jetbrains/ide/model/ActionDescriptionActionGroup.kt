/*
 * Carries one action group for transfer: an id, a name, a description, an optional icon and a list
 * of child items, which are read and written polymorphically so the list may hold other groups.
 * Equality, hashing and printing cover all five fields. The companion marshaller writes and reads
 * them in one fixed order that both sides must share.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class ActionDescriptionActionGroup (
    val actionId : String, 
    val name : String, 
    val description : String, 
    val icon : Icon?, 
    val subItems : List<ActionDescriptionBaseModel> 
) : ActionDescriptionBaseModel() {
    /**
     * Fields are checked in declaration order, and subItems compare as lists, so the same children
     * in a different order make two groups unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false

        val __other = other as ActionDescriptionActionGroup
        if (actionId != other.actionId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (icon != other.icon) return false
        if (subItems != other.subItems) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + actionId.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + description.hashCode()
        // A null icon adds 0, so at this step the running value is only multiplied by 31 before
        // subItems are added.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + subItems.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionDescriptionActionGroup (")
        printer.indent {
            print("actionId = "); actionId.print(printer); println()
            print("name = "); name.print(printer); println()
            print("description = "); description.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("subItems = "); subItems.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }

    companion object : IMarshaller<ActionDescriptionActionGroup> {
        override val _type: KClass<ActionDescriptionActionGroup> = ActionDescriptionActionGroup::class

        /**
         * Fields are read in the order write emits them: three strings, then a boolean flag that
         * must come before the icon, then the child list. Changing one side alone misreads every
         * later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionDescriptionActionGroup {
            val actionId = buffer.readString()
            val name = buffer.readString()
            val description = buffer.readString()
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, Icon) else null
            // Children are read polymorphically against ActionDescriptionBaseModel, so the list
            // may mix subclasses of it.
            val subItems = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, ActionDescriptionBaseModel) }
            return ActionDescriptionActionGroup(actionId, name, description, icon, subItems)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionDescriptionActionGroup)  {
            buffer.writeString(value.actionId)
            buffer.writeString(value.name)
            buffer.writeString(value.description)
            // A null icon is written only as the absent flag that read checks with readBoolean.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeList(value.subItems) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }


    }
}
