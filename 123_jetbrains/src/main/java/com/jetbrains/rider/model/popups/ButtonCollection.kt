/*
 * Wraps an immutable list of button view models and serializes it as its id, then a count, then
 * each button through RdButtonViewModel's own marshaller. read follows the same order as write and
 * attaches the id it read with withId. The list itself, not each button, is added as a bindable
 * child under "buttons".
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class ButtonCollection(
    val buttons: List<RdButtonViewModel>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ButtonCollection> {
        override val _type: KClass<ButtonCollection> = ButtonCollection::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ButtonCollection  {
            val _id = RdId.read(buffer)
            val buttons = buffer.let {
                val arrayLength = it.readInt()
                // A negative count stops the read with an exception before any allocation, and
                // zero gives an empty list.
                if (arrayLength < 0) throw NullPointerException("Length of array is negative: $arrayLength")
                val array = ArrayList<RdButtonViewModel>(arrayLength)
                @Suppress("LocalVariableName")
                for (__i in 0 until arrayLength) {
                    // Buttons are read with the concrete RdButtonViewModel marshaller rather than
                    // polymorphically, so each element is expected in exactly the form write
                    // produces.
                    val _key = RdButtonViewModel.read(ctx, buffer)
                    array += _key
                }
                array
            }
            val res = ButtonCollection(
                buttons
            ).withId(_id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ButtonCollection)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.buttons.size)
            for (v in value.buttons) {
                RdButtonViewModel.write(ctx, buffer, v)
            }
        }
        
        
    }
    //initializer
    init {
        // This init block comes after the companion in the file but still runs on every
        // construction, including the one made by read.
        bindableChildren.add("buttons" to buttons)
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ButtonCollection (")
        printer.indent {
            print("buttons = "); buttons.print(printer); println()
        }
        printer.print(")")
    }
}
