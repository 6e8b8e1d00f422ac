/*
 * Defines an immutable type-hierarchy tree item and a companion marshaller that reads and writes
 * its ten fields to a buffer in one fixed order. The read and write methods must mirror each other
 * field for field. Nullable fields go through the buffer's nullable helpers. Strings and the icon
 * go through the context's interning helpers. Equality, hashing and pretty printing are written
 * out by hand over all ten fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * As a data class it still gets generated copy and component functions, but equals and hashCode
 * below are explicit overrides that use the same ten properties.
 */
data class RdTypeHierarchyTreeItem (
    val id : Int,
    val parentId : Int?,
    val fileId : Int,
    val moduleName : String?,
    val isModuleDisambigNeeded : Boolean,
    val containerInfo : String,
    val typeName : String,
    val icon : Icon?,
    val isValid : Boolean,
    val isBase : Boolean
) : IPrintable {
    @Suppress("UNCHECKED_CAST")
    companion object : IMarshaller<RdTypeHierarchyTreeItem> {
        /**
         * Reports the class this marshaller produces and consumes.
         */
        override val _type: KClass<RdTypeHierarchyTreeItem> = RdTypeHierarchyTreeItem::class
        
        
        /**
         * Fields are read in exactly the order write emits them, so changing the order in only one
         * of the two methods shifts every later field and breaks decoding.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTypeHierarchyTreeItem   {
            val id = buffer.readInt()
            val parentId = buffer.readNullable { buffer.readInt() }
            val fileId = buffer.readInt()
            // The nullable wrapper sits outside the interning call, so a null module name is
            // decided before anything is interned; the lambda ignores its two context parameters.
            val moduleName = buffer.readNullable { ctx.readInterned(buffer) { _, _ -> buffer.readString() } }
            val isModuleDisambigNeeded = buffer.readBoolean()
            val containerInfo = ctx.readInterned(buffer) { _, _ -> buffer.readString() }
            val typeName = ctx.readInterned(buffer) { _, _ -> buffer.readString() }
            // The icon is read polymorphically through the context's serializers, so the concrete
            // Icon subtype depends on what the writer recorded.
            val icon = buffer.readNullable { ctx.readInterned(buffer) { _, _ -> ctx.serializers.readPolymorphic<Icon>(ctx, buffer, Icon) } }
            val isValid = buffer.readBoolean()
            val isBase = buffer.readBoolean()
            return RdTypeHierarchyTreeItem(id, parentId, fileId, moduleName, isModuleDisambigNeeded, containerInfo, typeName, icon, isValid, isBase)
        }
        
        /**
         * Every step here has a counterpart at the same position in read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTypeHierarchyTreeItem)  {
            buffer.writeInt(value.id)
            buffer.writeNullable(value.parentId) {buffer.writeInt(it)  }
            buffer.writeInt(value.fileId)
            // The interning helper hands the string back as internedValue, and that is what gets
            // written as a string.
            buffer.writeNullable(value.moduleName) { ctx.writeInterned(buffer, it) { _, _, internedValue -> buffer.writeString(internedValue) } }
            buffer.writeBoolean(value.isModuleDisambigNeeded)
            ctx.writeInterned(buffer, value.containerInfo) { _, _, internedValue -> buffer.writeString(internedValue) }
            ctx.writeInterned(buffer, value.typeName) { _, _, internedValue -> buffer.writeString(internedValue) }
            // A non-null icon is interned and then written polymorphically, matching the read in
            // the same slot.
            buffer.writeNullable(value.icon) { ctx.writeInterned(buffer, it) { _, _, internedValue -> ctx.serializers.writePolymorphic(ctx, buffer, internedValue) } }
            buffer.writeBoolean(value.isValid)
            buffer.writeBoolean(value.isBase)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes means only another RdTypeHierarchyTreeItem can be equal, never
        // null or another type.
        if (other == null || other::class != this::class) return false
        
        other as RdTypeHierarchyTreeItem
        
        if (id != other.id) return false
        if (parentId != other.parentId) return false
        if (fileId != other.fileId) return false
        if (moduleName != other.moduleName) return false
        if (isModuleDisambigNeeded != other.isModuleDisambigNeeded) return false
        if (containerInfo != other.containerInfo) return false
        if (typeName != other.typeName) return false
        if (icon != other.icon) return false
        if (isValid != other.isValid) return false
        if (isBase != other.isBase) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Uses the usual 31-multiplier fold in declaration order, and null fields add 0. For
        // example, two items that differ only in isBase get hashes 6 apart, since JVM Boolean
        // hashes are 1231 for true and 1237 for false and isBase is added last.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + if (parentId != null) parentId.hashCode() else 0
        __r = __r*31 + fileId.hashCode()
        __r = __r*31 + if (moduleName != null) moduleName.hashCode() else 0
        __r = __r*31 + isModuleDisambigNeeded.hashCode()
        __r = __r*31 + containerInfo.hashCode()
        __r = __r*31 + typeName.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + isValid.hashCode()
        __r = __r*31 + isBase.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints the type name and an open parenthesis. Each field then goes on its own indented
        // "name = value" line. The closing parenthesis is printed without a trailing newline.
        printer.println("RdTypeHierarchyTreeItem (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("fileId = "); fileId.print(printer); println()
            print("moduleName = "); moduleName.print(printer); println()
            print("isModuleDisambigNeeded = "); isModuleDisambigNeeded.print(printer); println()
            print("containerInfo = "); containerInfo.print(printer); println()
            print("typeName = "); typeName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("isValid = "); isValid.print(printer); println()
            print("isBase = "); isBase.print(printer); println()
        }
        printer.print(")")
    }
}
