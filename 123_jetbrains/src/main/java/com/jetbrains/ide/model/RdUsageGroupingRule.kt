/*
 * Models one usage grouping rule as a bindable protocol object. Every field is fixed at
 * construction except the enabled flag, which is a reactive optional property. The companion
 * marshaller writes the id and then each field in a fixed order, and read consumes them in that
 * same order, so the two methods must change together. Binding reaches the enabled property
 * through its bindableChildren entry, and print renders every field in declaration order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor accepts an existing enabled property so read can pass in one rebuilt
 * from the stream, while the public constructor creates a fresh, empty one.
 */
class RdUsageGroupingRule private constructor(
    val groupingRuleName: String,
    val icon: Icon?,
    val isSeparable: Boolean,
    private val _enabled: RdOptionalProperty<Boolean>,
    val isNavigateable: Boolean,
    val configurable: Boolean,
    val priorityDependsOnUsages: Boolean
) : RdBindableBase()  {
    
    companion object : IMarshaller<RdUsageGroupingRule> {
        override val _type: KClass<RdUsageGroupingRule> = RdUsageGroupingRule::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroupingRule  {
            val _id = RdId.read(buffer)
            val groupingRuleName = buffer.readString()
            // A presence flag comes before the icon: false yields null, and true reads a
            // polymorphic Icon, mirroring writeNullable in write.
            val icon = if (!buffer.readBoolean()) null else ctx.serializers.readPolymorphic(ctx, buffer, Icon)
            val isSeparable = buffer.readBoolean()
            // The enabled property serializes its own state with the Bool marshaller, placed
            // between isSeparable and isNavigateable on both sides.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val isNavigateable = buffer.readBoolean()
            val configurable = buffer.readBoolean()
            val priorityDependsOnUsages = buffer.readBoolean()
            // withId applies the id read first, so the rebuilt rule carries the same id the writer
            // sent.
            return RdUsageGroupingRule(groupingRuleName, icon, isSeparable, _enabled, isNavigateable, configurable, priorityDependsOnUsages).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroupingRule)  {
            // The id is written first because read takes it before any field.
            value.rdid.write(buffer)
            buffer.writeString(value.groupingRuleName)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeBoolean(value.isSeparable)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            buffer.writeBoolean(value.isNavigateable)
            buffer.writeBoolean(value.configurable)
            buffer.writeBoolean(value.priorityDependsOnUsages)
        }
        
        
    }
    /**
     * Callers get the property through the IOptProperty interface, while the concrete property
     * stays private.
     */
    val enabled: IOptProperty<Boolean> get() = _enabled
    
    init {
        _enabled.optimizeNested = true
    }
    
    init {
        // Registering enabled under the name "enabled" makes it a bindable child of this rule, so
        // it is bound whenever the rule is.
        bindableChildren.add("enabled" to _enabled)
    }
    
    constructor(
        groupingRuleName: String,
        icon: Icon?,
        isSeparable: Boolean,
        isNavigateable: Boolean,
        configurable: Boolean,
        priorityDependsOnUsages: Boolean
    ) : this(
        groupingRuleName,
        icon,
        isSeparable,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        isNavigateable,
        configurable,
        priorityDependsOnUsages
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageGroupingRule (")
        printer.indent {
            print("groupingRuleName = "); groupingRuleName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("isSeparable = "); isSeparable.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("isNavigateable = "); isNavigateable.print(printer); println()
            print("configurable = "); configurable.print(printer); println()
            print("priorityDependsOnUsages = "); priorityDependsOnUsages.print(printer); println()
        }
        printer.print(")")
    }
}
