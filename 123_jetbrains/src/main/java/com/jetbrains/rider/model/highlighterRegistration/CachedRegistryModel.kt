/*
 * Registry model whose only data is a list of cached attribute id strings. Its companion
 * marshaller writes the object's rdid and then the list. Read consumes the same two parts in the
 * same order and reattaches the id with withId. Print shows the list inside an indented block
 * between the type name and a closing parenthesis.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class CachedRegistryModel (
    val cachedAttributesIds: List<String>
) : AbstractRegistryModel()
{
    companion object : com.jetbrains.rider.framework.IMarshaller<CachedRegistryModel> {
        override val _type: KClass<CachedRegistryModel> = CachedRegistryModel::class

        override fun read(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.AbstractBuffer): CachedRegistryModel  {
            val id = RdId.read(buffer)
            // Each element is read with readString, matching the writeString calls in write, so
            // the element order is kept.
            val cachedAttributesIds = buffer.readList { buffer.readString() }
            return CachedRegistryModel(cachedAttributesIds).withId(id)
        }

        /**
         * The field order must mirror read: rdid first, then the list. Swapping them would make
         * read take list bytes as the id.
         */
        override fun write(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.AbstractBuffer, value: CachedRegistryModel)  {
            value.rdid.write(buffer)
            buffer.writeList(value.cachedAttributesIds) { v -> buffer.writeString(v) }
        }
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("CachedRegistryModel (")
        // Everything written inside this block is indented one level under the opening line.
        printer.indent {
            print("cachedAttributesIds = "); cachedAttributesIds.print(printer); println()
        }
        printer.print(")")
    }

}
