/*
 * Describes a grid column by its name and size and moves it across the protocol through the
 * companion marshaller. Its read and write handle the id, the name and the size in one fixed
 * order, and print renders both values for debugging.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeColumnDefinition (
    val columnName: String,
    val size: RdUnitSize
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<BeColumnDefinition> {
        override val _type: KClass<BeColumnDefinition> = BeColumnDefinition::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeColumnDefinition  {
            // The id comes first, then the string name, then the size, the same sequence write
            // uses. A mismatch would misread everything after it.
            val _id = RdId.read(buffer)
            val columnName = buffer.readString()
            val size = RdUnitSize.read(ctx, buffer)
            // withId restores the id that was read, so the column keeps the identity it had when
            // it was written.
            return BeColumnDefinition(columnName, size).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeColumnDefinition)  {
            value.rdid.write(buffer)
            buffer.writeString(value.columnName)
            RdUnitSize.write(ctx, buffer, value.size)
        }


    }

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BeColumnDefinition (")
        printer.indent {
            print("columnName = "); columnName.print(printer); println()
            print("size = "); size.print(printer); println()
        }
        printer.print(")")
    }
}
