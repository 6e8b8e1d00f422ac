/*
 * Collects the CPU-related JFR events (execution samples, wall-clock batches and wall-clock
 * sleeping events) and turns them into either a plain CPU sampling result or a pair of running and
 * total wall-clock results. Five sub-builders share one stack reader, one native-call cache and
 * one identity-keyed frame cache, so work decoding a frame in one is reused by the others.
 * setDataStructure hands each event kind's field layout to the sub-builders that may receive that
 * kind, and addEvent splits events between them by their state field. create then picks which
 * sub-builders' data to use, preferring batch events when any were recorded.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.SamplesCountMetric
import com.intellij.profiler.api.TimeValueMetric
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.MultipleStepsProgressTracker
import com.intellij.profiler.ultimate.jfr.ui.JfrTimelineEventKind
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import com.intellij.util.containers.CollectionFactory
import com.intellij.util.containers.HashingStrategy
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.flightrecorder.parser.ValueField
import kotlin.math.min

/**
 * Combine all types of CPU events (EXECUTION_SAMPLE and WALL_CLOCK_*) in one place.
 */
class JfrCpuAllEventsTypeBuilder(project: Project?) : JfrEventTypesBuilder() {
  private val cachingReader = JavaCachingStackElementReader.getOrCreate(project)
  private val nativeCallsCache = HashMap<String, BaseCallStackElement>()
  /**
   * Shared by all five sub-builders and keyed by object identity, so two distinct frame objects
   * that compare equal still get separate JFRMethodCall entries.
   */
  private val jfrMethodCallCache: MutableMap<IMCFrame, JFRMethodCall> =
    CollectionFactory.createCustomHashingStrategyMap(HashingStrategy.identity())

  /**
   * Takes execution samples in a runnable or default state; its group and metric are overwritten
   * in create when no wall-clock interval is configured.
   */
  private val runningEvents = JfrSamplingSingleEventTypeBuilder(
    project, JfrEventGroup.WALL_CPU, cachingReader, nativeCallsCache, jfrMethodCallCache, JfrTimelineEventKind.CPU_RUNNING
  )
  private val wallRunningEvents = JfrWallBatchEventTypeBuilder(
    project, JfrEventGroup.WALL_CPU, cachingReader, nativeCallsCache, jfrMethodCallCache, JfrTimelineEventKind.CPU_RUNNING
  )
  private val oldSleepingEvents = JfrSamplingSingleEventTypeBuilder(
    project, JfrEventGroup.WALL_TOTAL, cachingReader, nativeCallsCache, jfrMethodCallCache, JfrTimelineEventKind.CPU_SLEEPING
  )
  /**
   * Last fallback for the sleeping side in create, chosen even when it holds no events.
   */
  private val newSleepingEvents = JfrWallSleepingEventTypeBuilder(
    project, cachingReader, nativeCallsCache, jfrMethodCallCache, JfrTimelineEventKind.CPU_SLEEPING
  )
  private val wallSleepingEvents = JfrWallBatchEventTypeBuilder(
    project, JfrEventGroup.WALL_TOTAL, cachingReader, nativeCallsCache, jfrMethodCallCache, JfrTimelineEventKind.CPU_SLEEPING
  )

  /**
   * Reads the String field whose identifier is "state"; its value chooses between the running and
   * sleeping builders in addEvent.
   */
  private val stateAccessor = accessorProvider.create(String::class.java, listOf { it.identifier == "state" })

  /**
   * Execution samples and batches each feed two sub-builders, because either state can arrive
   * later in addEvent; other event kinds reach only the base class.
   */
  override fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>) {
    when (event) {
      JfrEvent.EXECUTION_SAMPLE -> {
        runningEvents.setDataStructure(event, dataStructure)
        oldSleepingEvents.setDataStructure(event, dataStructure)
      }
      JfrEvent.WALL_CLOCK_SLEEPING -> {
        newSleepingEvents.setDataStructure(event, dataStructure)
      }
      JfrEvent.WALL_CLOCK_BATCH -> {
        wallRunningEvents.setDataStructure(event, dataStructure)
        wallSleepingEvents.setDataStructure(event, dataStructure)
      }
      else -> {}
    }
    super.setDataStructure(event, dataStructure)
  }

  override fun addEvent(event: JfrEvent, values: Array<Any?>) {
    when (event) {
      JfrEvent.EXECUTION_SAMPLE -> {
        val field = stateAccessor(event)
        // A state other than the three constants matches no branch, so the event is dropped
        // without being counted.
        when (field[values]) {
          STATE_RUNNABLE, STATE_DEFAULT -> runningEvents.addEvent(event, values)
          STATE_SLEEPING -> oldSleepingEvents.addEvent(event, values)
        }
      }
      JfrEvent.WALL_CLOCK_SLEEPING -> {
        newSleepingEvents.addEvent(event, values)
      }
      JfrEvent.WALL_CLOCK_BATCH -> {
        val field = stateAccessor(event)
        when (field[values]) {
          STATE_RUNNABLE, STATE_DEFAULT -> wallRunningEvents.addEvent(event, values)
          STATE_SLEEPING -> wallSleepingEvents.addEvent(event, values)
        }
      }
      else -> {}
    }
  }

  /**
   * Set union, so a frame seen by several sub-builders appears once, while size below is a plain
   * sum over all five.
   */
  override val allFrames: Set<IMCFrame> get() =
    runningEvents.allFrames + wallRunningEvents.allFrames +
    oldSleepingEvents.allFrames + newSleepingEvents.allFrames + wallSleepingEvents.allFrames

  override val size: Long get() =
    runningEvents.size + wallRunningEvents.size +
    oldSleepingEvents.size + newSleepingEvents.size + wallSleepingEvents.size

  override fun create(progressTracker: MultipleStepsProgressTracker, context: JfrEventTypesBuilder.Context): JfrEvents {
    // A configured wall-clock interval selects the two-sided running and sleeping result;
    // otherwise only execution samples count, reported as CPU samples.
    val events = if (context.wallClockIntervalMs != null) {
      // Fall back to the old implementation if there are no new events
      val realRunningEvents = wallRunningEvents.takeIf { it.size > 0 } ?: runningEvents
      // Sleeping falls back from batch events to sleeping execution samples to the dedicated
      // sleeping events.
      val realSleepingEvents = wallSleepingEvents.takeIf { it.size > 0 } ?: oldSleepingEvents.takeIf { it.size > 0 } ?: newSleepingEvents

      realRunningEvents.valueMetric = TimeValueMetric
      realSleepingEvents.valueMetric = TimeValueMetric

      // With fake native events, use the sampling interval measured from the recorded timestamps
      val actualContext = if (context.hasFakeNativeEvents) {
        // A null measurement (registry flag off or nothing counted) keeps the configured context
        // unchanged.
        getActualWallClockInterval(realRunningEvents, realSleepingEvents)?.also {
          Logger.getInstance(JfrCpuAllEventsTypeBuilder::class.java).info(
            "Actual sampling interval is $it ms, while ${context.wallClockIntervalMs} ms interval was set in the configuration"
          )
        }?.let {
          context.copy(wallClockIntervalMs = it)
        } ?: context
      } else context

      val running = realRunningEvents.create(progressTracker, actualContext)
      val sleeping = realSleepingEvents.create(progressTracker, actualContext)
      // single() throws unless each chosen sub-builder produced exactly one sampling entry and one
      // timeline entry.
      JfrEvents(
        cpuAndTotalSampling(running.samplingEvents.single(), sleeping.samplingEvents.single()),
        listOf(running.timelineEvents.single(), sleeping.timelineEvents.single())
      )
    }
    else {
      runningEvents.valueMetric = SamplesCountMetric
      // Moves the execution-sample builder from WALL_CPU to CPU for the plain result.
      runningEvents.group = JfrEventGroup.CPU

      runningEvents.create(progressTracker, context)
    }
    return events
  }

  /**
   * Returns the running result as is, plus a WALL_TOTAL entry whose tree merges both sides and
   * whose raw stacks are running's followed by sleeping's; sleeping's own stacks are cleared, so
   * only the total holds them.
   */
  private fun cpuAndTotalSampling(running: JfrSamplingEvents, sleeping: JfrSamplingEvents): List<JfrSamplingEvents> {
    val rawStacks = ArrayList(running.rawStacks.orEmpty())
    rawStacks += sleeping.rawStacks.orEmpty()
    sleeping.rawStacks = null

    val total = running.sampling.merge(sleeping.sampling).apply { metric = TimeValueMetric }
    return listOf(running, JfrSamplingEvents(JfrEventGroup.WALL_TOTAL, total, rawStacks))
  }

  /**
   * Averages, over every thread, the span between its earliest and latest event divided by its
   * counted events, in the units the log reports as milliseconds. Example: running stats count 10,
   * min 0, max 900, untracked 0; sleeping stats count 5, min 100, max 1000, untracked 1; then
   * first is 0, last is 1000, counted events are 15 - 1 = 14, giving 1000 / 14 ≈ 71.4.
   */
  private fun getActualWallClockInterval(runningEvents: JfrSamplingSingleEventTypeBuilder,
                                         sleepingEvents: JfrSamplingSingleEventTypeBuilder): Double? {
    if (!Registry.`is`("idea.profiler.determine.actual.sampling.interval")) return null

    val runningStatistics = runningEvents.timestampStatistics
    val sleepingStatistics = sleepingEvents.timestampStatistics
    val threads = runningStatistics.keys + sleepingStatistics.keys
    var totalTime = 0L
    var totalCount = 0L
    for (thread in threads) {
      var first = Long.MAX_VALUE
      var last = Long.MIN_VALUE
      var eventCount = 0L
      var emptyEventCount = 0L
      for (statistics in listOf(runningStatistics[thread], sleepingStatistics[thread])) {
        if (statistics == null) continue
        eventCount += statistics.count
        first = min(first, statistics.minEventTime)
        // The statistics that end later supply the untracked count; on a tie the running
        // statistics, read first, keep it.
        if (statistics.maxEventTime > last) {
          last = statistics.maxEventTime
          emptyEventCount = statistics.untrackedCount
        }
      }
      val wallClockEvents = eventCount - emptyEventCount
      // Threads with no counted events add neither span nor count, so they cannot skew the
      // average.
      if (wallClockEvents > 0) {
        totalTime += last - first
        totalCount += wallClockEvents
      }
    }
    return if (totalCount == 0L) null else totalTime.toDouble() / totalCount
  }

  companion object {
    const val STATE_RUNNABLE: String = "STATE_RUNNABLE"
    const val STATE_DEFAULT: String = "STATE_DEFAULT"
    const val STATE_SLEEPING: String = "STATE_SLEEPING"
  }
}
