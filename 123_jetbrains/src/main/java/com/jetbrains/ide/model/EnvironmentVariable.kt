/*
 * Carries one name and value pair, and its companion marshaller converts it to and from a buffer
 * as two strings. As a data class it derives equality, hashing and copy from both fields, while
 * print gives a multi-line readable form.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/** A variable of the shell's environment: its name and value. */
data class EnvironmentVariable(val name: String, val value: String) : IPrintable {
    companion object : IMarshaller<EnvironmentVariable> {
        override val _type: KClass<EnvironmentVariable> = EnvironmentVariable::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EnvironmentVariable {
            // read must take the name first, because write puts the name first.
            val name = buffer.readString()
            val value = buffer.readString()
            return EnvironmentVariable(name, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EnvironmentVariable) {
            buffer.writeString(value.name)
            buffer.writeString(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("EnvironmentVariable (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
