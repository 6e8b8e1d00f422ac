/*
 * Defines the find-usages protocol extension, which holds a highlights signal, a map of sessions
 * keyed by Int and an optional grouping-rules property. The companion registers the marshallers
 * listed in it, and serializersOwner points the base class at that companion. The init block adds
 * each member to bindableChildren under a name, and print dumps all three members in an indented
 * block. Code outside the class can build it only through the internal no-argument constructor,
 * which gives each member its marshaller.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class FindUsagesModel private constructor(
    private val _highlights: RdSignal<RdHighlights>,
    private val _sessions: RdMap<Int, RdFindUsagesSession>,
    private val _groupingRules: RdOptionalProperty<RdUsageGroupingRuleList>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        /**
         * Registers each marshaller listed here; RdUsageKind goes in through its marshaller
         * property rather than through its companion object.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdUsagePosition)
            serializers.register(RdUsageGroup)
            serializers.register(RdUsage)
            serializers.register(RdMergeableUsage)
            serializers.register(RdUsageGroupNavigationData)
            serializers.register(RdUsageList)
            serializers.register(RdUsageKind.marshaller)
            serializers.register(RdLightUsage)
            serializers.register(RdHighlights)
            serializers.register(RdFindUsagesSession)
            serializers.register(RdUsageGroupingRuleList)
            serializers.register(RdUsageNavigationData)
            serializers.register(RdUsageTargetList)
            serializers.register(RdUsageTarget)
            serializers.register(RdUsageTargetNavigationData)
            serializers.register(RdUsageGroupingRule)
            serializers.register(RdUsageBase_Unknown)
        }
        
        
        
        
    }
    val highlights: ISignal<RdHighlights> get() = _highlights
    val sessions: IMutableViewableMap<Int, RdFindUsagesSession> get() = _sessions
    val groupingRules: IOptProperty<RdUsageGroupingRuleList> get() = _groupingRules
    init {
        // Turns off master mode on the sessions map; this runs in init, before the model can be
        // bound.
        _sessions.master = false
        // Each entry pairs a member with a string name; the names match the labels used in print.
        bindableChildren.add("highlights" to _highlights)
        bindableChildren.add("sessions" to _sessions)
        bindableChildren.add("groupingRules" to _groupingRules)
    }
    
    /**
     * The session keys are read and written with FrameworkMarshallers.Int, cast to
     * ISerializer<Int>.
     */
    internal constructor(
    ) : this(
        RdSignal(RdHighlights),
        RdMap(FrameworkMarshallers.Int as ISerializer<Int>, RdFindUsagesSession),
        RdOptionalProperty(RdUsageGroupingRuleList)
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("FindUsagesModel (")
        printer.indent {
            print("highlights = "); _highlights.print(printer); println()
            print("sessions = "); _sessions.print(printer); println()
            print("groupingRules = "); _groupingRules.print(printer); println()
        }
        printer.print(")")
    }
    override val serializersOwner: ISerializersOwner get() = FindUsagesModel
    
    override val serializationHash: Long get() = 2436361507257012780L
}
