/*
 * Wraps a list of grouping rules in one bindable object that is sent as a unit. The marshaller
 * writes the list's id, then the items through RdUsageGroupingRule's own marshaller, and read
 * rebuilds them in the same order. The list is registered as a single bindable child, and print
 * shows it.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdUsageGroupingRuleList (
    val items: List<RdUsageGroupingRule>
) : RdBindableBase()  {
    
    companion object : IMarshaller<RdUsageGroupingRuleList> {
        override val _type: KClass<RdUsageGroupingRuleList> = RdUsageGroupingRuleList::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroupingRuleList  {
            val _id = RdId.read(buffer)
            // Each element is decoded by the rule marshaller, so each rule's id and fields are
            // consumed in sequence, matching writeList in write.
            val items = buffer.readList { RdUsageGroupingRule.read(ctx, buffer) }
            return RdUsageGroupingRuleList(items).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroupingRuleList)  {
            value.rdid.write(buffer)
            buffer.writeList(value.items) { v -> RdUsageGroupingRule.write(ctx, buffer, v) }
        }
        
        
    }
    init {
        // The whole list is added as one child named "items", so its rules are bound together with
        // this object.
        bindableChildren.add("items" to items)
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageGroupingRuleList (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
