/*
 * Immutable value carrying a usage index and a focus flag, sent through RdUsageList's navigateTo
 * signal. Its companion marshaller writes the index as an Int and then the flag as a Boolean, and
 * reads them back in that same order, ignoring the serialization context.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * 使用项导航数据。
 */
data class RdUsageNavigationData (
    /** 导航目标的索引。 */
    val index: Int,
    /** 是否请求焦点。 */
    val requestFocus: Boolean,
) : IPrintable {
    
    companion object : IMarshaller<RdUsageNavigationData> {
        override val _type: KClass<RdUsageNavigationData> = RdUsageNavigationData::class
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageNavigationData  {
            val index = buffer.readInt()
            val requestFocus = buffer.readBoolean()
            return RdUsageNavigationData(index, requestFocus)
        }
        
        /**
         * The write order must match read; swapping the two writes would make read take the flag's
         * bytes as part of the index.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageNavigationData)  {
            buffer.writeInt(value.index)
            buffer.writeBoolean(value.requestFocus)
        }
        
    }
    /**
     * Prints a header line, then one indented line per field, then a closing parenthesis; for
     * example, index 3 yields "index = 3".
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageNavigationData (")
        printer.indent {
            print("index = "); index.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
