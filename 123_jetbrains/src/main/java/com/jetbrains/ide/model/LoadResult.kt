/*
 * Carries a load time and a cold flag as a bindable protocol value with its own id. The companion
 * marshaller writes the id, then the Long, then the Boolean. Read consumes these values in the
 * same order and restores the id with withId. Print renders both fields indented inside
 * parentheses.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class LoadResult(
    val loadTime: Long,
    val isCold: Boolean
) : RdBindableBase() {
    
    companion object : IMarshaller<LoadResult> {
        override val _type: KClass<LoadResult> = LoadResult::class
        
        /**
         * The field order must match write exactly: id, loadTime, isCold. Changing the order on
         * only one side makes read take bytes meant for another field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LoadResult  {
            val _id = RdId.read(buffer)
            val loadTime = buffer.readLong()
            val isCold = buffer.readBool()
            return LoadResult(loadTime, isCold).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LoadResult)  {
            value.rdid.write(buffer)
            buffer.writeLong(value.loadTime)
            buffer.writeBool(value.isCold)
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("LoadResult (")
        printer.indent {
            print("loadTime = "); loadTime.print(printer); println()
            print("isCold = "); isCold.print(printer); println()
        }
        printer.print(")")
    }
}
