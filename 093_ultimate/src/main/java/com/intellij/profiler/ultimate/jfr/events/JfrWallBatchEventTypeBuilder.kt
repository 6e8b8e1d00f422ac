/*
 * Turns batched wall-clock sampling events into per-thread timeline and statistics data. Each
 * event carries a sample count in its "samples" field and a thread in its "sampledThread" field.
 * The count is used both as the increment and as the duration, so the recorded duration is in
 * samples, not milliseconds. addToTimeline turns that count into a time span only when the context
 * supplies a wall-clock interval, and otherwise hands the work to the base class. updateStatistics
 * merges one stack's storage into the running per-thread totals.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.ui.JfrTimelineEventKind
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader

import kotlin.math.min
import kotlin.math.roundToInt

import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCThread
import org.openjdk.jmc.common.unit.ITypedQuantity
import org.openjdk.jmc.flightrecorder.parser.ValueField

internal class JfrWallBatchEventTypeBuilder(project: Project?, group: JfrEventGroup, cachingReader: JavaCachingStackElementReader, nativeCallsCache: HashMap<String, BaseCallStackElement>, jfrMethodCallCache: MutableMap<IMCFrame, JFRMethodCall>, eventKind: JfrTimelineEventKind)
    : JfrSamplingSingleEventTypeBuilder(project, group, cachingReader, nativeCallsCache, jfrMethodCallCache, eventKind) {

    /**
     * Field values are found by identifier, so an event type with no "samples" field gives a null
     * quantity here.
     */
    private val countAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf { valueField: ValueField -> valueField.identifier == "samples" })
    private val threadAccessor = accessorProvider.create(IMCThread::class.java, listOf { valueField: ValueField -> valueField.identifier == "sampledThread" })

    override val areEventsDurational: Boolean = true

    /**
     * A missing or null count gives 0, so such an event adds nothing to the totals.
     */
    override fun increment(event: JfrEvent, values: Array<Any?>): Long = ((countAccessor(event).get(values)) as ITypedQuantity<*>?)?.longValue() ?: 0

    /**
     * Reusing the count means that 3 samples give a duration of 3, which addToTimeline scales by
     * the interval.
     */
    override fun duration(event: JfrEvent, values: Array<Any?>): Int = increment(event, values).toInt()

    override fun thread(event: JfrEvent, values: Array<Any?>) = threadAccessor(event).get(values) as IMCThread?

    override fun createStorage(): StackTraceData = StackTraceData(1)

    // with a known wall-clock interval, each sample spans duration * interval milliseconds
    override fun addToTimeline(data: StackTraceData, timestamps: JfrThreadTimestampInfoStorage<CallTreeNode<BaseCallStackElement>>, top: CallTreeNode<out BaseCallStackElement>, context: Context) {
        // With no interval, a count cannot be turned into milliseconds, so the base layout is used
        // instead.
        if (context.wallClockIntervalMs == null) {
            super.addToTimeline(data, timestamps, top, context)
            return
        }
        // idx indexes data.durations, which holds one entry for each timestamp listed in
        // durationIndices. The loop pulls those indices one at a time and compares each with i, so
        // they must be in ascending order.
        var idx = 0
        val durationIndexIterator = data.durationIndices.intIterator()
        var durationIndex = if (durationIndexIterator.hasNext()) durationIndexIterator.nextInt() else null
        for(i in 0 until data.relativeTimestamps.size) {
            val start = data.relativeTimestamps.getInt(i)
            // Timestamps not listed in durationIndices get data.skipDuration.
            val duration =
                if (durationIndex == null || durationIndex != i)
                    data.skipDuration
                else {
                    durationIndex = if (durationIndexIterator.hasNext()) durationIndexIterator.nextInt() else null
                    data.durations.getInt(idx++)
                }
            val intervalDurationMs = context.wallClockIntervalMs!!
            // For example, start 1000, duration 3 and interval 10.0 give end 1030.
            val end = (start + duration * intervalDurationMs).roundToInt()
            timestamps.set(start, end, top)
        }
    }

    /**
     * count always grows by storage.value. maxEventTime and untrackedCount are replaced only when
     * this storage's latest timestamp is strictly later, so on a tie the earlier values stay.
     */
    override fun updateStatistics(stats: PerThreadTimestampsStatistics, storage: StackTraceData) {
        val firstTimestamp = storage.minRelativeTimestampStart
        val (lastTimestamp, _, lastValue) = storage.maxRelativeTimestampInfo
        stats.count += storage.value
        stats.minEventTime = min(stats.minEventTime, firstTimestamp.toLong())
        if (lastTimestamp > stats.maxEventTime) {
            stats.maxEventTime = lastTimestamp.toLong()
            stats.untrackedCount = lastValue
        }
    }
}
