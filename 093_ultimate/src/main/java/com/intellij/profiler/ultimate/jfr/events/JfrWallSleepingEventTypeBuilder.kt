/*
 * Turns wall-clock sleeping samples into timeline data in the WALL_TOTAL group, under the event
 * kind passed in. The increment comes from the "samplesCount" field, and the duration comes from
 * the standard JFR duration attribute in milliseconds. Because areEventsDurational is true, the
 * inherited timeline logic places each event as a span and does not treat it as a point.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.ui.JfrTimelineEventKind
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader

import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.unit.ITypedQuantity
import org.openjdk.jmc.common.unit.IUnit
import org.openjdk.jmc.common.unit.UnitLookup
import org.openjdk.jmc.flightrecorder.JfrAttributes
import org.openjdk.jmc.flightrecorder.parser.ValueField

internal class JfrWallSleepingEventTypeBuilder(
    project: Project?,
    cachingReader: JavaCachingStackElementReader,
    nativeCallsCache: HashMap<String, BaseCallStackElement>,
    jfrMethodCallCache: MutableMap<IMCFrame, JFRMethodCall>,
    cpuSleeping: JfrTimelineEventKind
)
    : JfrSamplingSingleEventTypeBuilder(project, JfrEventGroup.WALL_TOTAL, cachingReader, nativeCallsCache, jfrMethodCallCache, cpuSleeping) {

    /**
     * The field is matched by the standard JFR duration attribute, not by an identifier string.
     */
    private val durationAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf { valueField: ValueField -> valueField.matches(JfrAttributes.DURATION) })
    private val countAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf { valueField: ValueField -> valueField.identifier == "samplesCount" })

    override val areEventsDurational: Boolean = true

    override fun increment(event: JfrEvent, values: Array<Any?>): Long = ((countAccessor(event).get(values)) as ITypedQuantity<*>?)?.longValue() ?: 0

    /**
     * The quantity is converted to milliseconds and clamped to the Long range before toInt. A 2 s
     * duration gives 2000, and a missing field gives 0.
     */
    override fun duration(event: JfrEvent, values: Array<Any?>): Int =
        (durationAccessor(event).get(values) as ITypedQuantity<*>?)?.clampedLongValueIn(UnitLookup.MILLISECOND)?.toInt() ?: 0
}
