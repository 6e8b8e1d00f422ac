/*
 * Carries the mode, the auto-completion flag and the offset of a completion request as a bindable
 * object with an id, and serializes it field by field. write emits the id, the mode's ordinal, the
 * flag and the offset, and read consumes them in exactly that order, so the two must change
 * together.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class CompletionParameters (
    val mode: CompletionMode,
    val isAutoCompletion: Boolean,
    val offset: Int
)  : RdBindableBase() {
    
    companion object : IMarshaller<CompletionParameters> {
        override val _type: KClass<com.jetbrains.ide.model.CompletionParameters> = com.jetbrains.ide.model.CompletionParameters::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): com.jetbrains.ide.model.CompletionParameters  {
            val id = RdId.read(buffer)
            // The mode travels as its ordinal, so reordering CompletionMode's constants changes
            // what stored data means. An int below 0 or above lastIndex makes getOrElse run the
            // lambda, which throws IllegalArgumentException naming the valid range.
            val mode = CompletionMode.values().getOrElse(buffer.readInt()) { throw IllegalArgumentException("'$it' not in range of ${CompletionMode::class.simpleName} values: [0..${CompletionMode.values().lastIndex}]") }
            val isAutoCompletion = buffer.readBool()
            val offset = buffer.readInt()
            val res = CompletionParameters(mode, isAutoCompletion, offset)
            // Attaches the id read first to the new instance.
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: com.jetbrains.ide.model.CompletionParameters)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.mode.ordinal)
            buffer.writeBool(value.isAutoCompletion)
            buffer.writeInt(value.offset)
        }
        
        
    }
    /**
     * Prints the three fields in an indented block; the id is not printed.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionParameters (")
        printer.indent {
            print("mode = "); mode.print(printer); println()
            print("isAutoCompletion = "); isAutoCompletion.print(printer); println()
            print("offset = "); offset.print(printer); println()
        }
        printer.print(")")
    }
}
