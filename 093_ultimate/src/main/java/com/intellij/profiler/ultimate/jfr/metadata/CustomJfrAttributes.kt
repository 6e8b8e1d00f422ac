/*
 * Defines JMC attributes that read heap memory quantities from JFR events, including a derived G1
 * used-size attribute. That attribute has no field of its own. Its accessor is built for each
 * event type and adds the values read through three private per-generation attributes, using a
 * zero memory quantity for any part that cannot be read. The max and used attributes are plain
 * lookups of fields by name.
 */
package com.intellij.profiler.ultimate.jfr.metadata

import org.openjdk.jmc.common.item.Attribute
import org.openjdk.jmc.common.item.IAttribute
import org.openjdk.jmc.common.item.IMemberAccessor
import org.openjdk.jmc.common.item.IType
import org.openjdk.jmc.common.unit.IQuantity
import org.openjdk.jmc.common.unit.UnitLookup

object CustomJfrAttributes {
    // G1 used size is the sum of eden, survivor and old generation usage; missing parts count as zero
    val G1_USED_SIZE: IAttribute<IQuantity> = Attribute.canonicalize(object : Attribute<IQuantity>("g1UsedSize", "", "", UnitLookup.MEMORY) {
        // Called once for each event type. The accessor it returns keeps that type's three
        // generation getters, so each getMember call only reads the values and adds them.
        override fun <U : Any?> customAccessor(type: IType<U>?): IMemberAccessor<IQuantity, U>? {
            return object : IMemberAccessor<IQuantity, U> {
                private val edenGetter = EDEN_USED_SIZE.getAccessor(type)
                private val survivorGetter = SURVIVOR_USED_SIZE.getAccessor(type)
                private val oldGenGetter = OLD_GEN_USED_SIZE.getAccessor(type)
                override fun getMember(inObject: U): IQuantity {
                    // A null getter or a null value counts as zero. For example, eden 10 MB, no
                    // survivor field and old 30 MB give 40 MB.
                    val edenSize = edenGetter?.getMember(inObject) ?: ZERO
                    val survivorSize = survivorGetter?.getMember(inObject) ?: ZERO
                    val oldGenSize = oldGenGetter?.getMember(inObject) ?: ZERO
                    return edenSize.add(survivorSize).add(oldGenSize)
                }
            }
        }
    })

    val GC_HEAP_MEMORY_USAGE_MAX: IAttribute<IQuantity> = Attribute.attr("max", "", "", UnitLookup.MEMORY)
    val GC_HEAP_MEMORY_USAGE_USED: IAttribute<IQuantity> = Attribute.attr("used", "", "", UnitLookup.MEMORY)

    private val EDEN_USED_SIZE = Attribute.attr("edenUsedSize", "", "", UnitLookup.MEMORY)
    private val SURVIVOR_USED_SIZE = Attribute.attr("survivorUsedSize", "", "", UnitLookup.MEMORY)
    private val OLD_GEN_USED_SIZE = Attribute.attr("oldGenUsedSize", "", "", UnitLookup.MEMORY)

    /**
     * Zero in the default memory unit, so adding it leaves the sum unchanged.
     */
    private val ZERO = UnitLookup.MEMORY.defaultUnit.quantity(0L)
}
