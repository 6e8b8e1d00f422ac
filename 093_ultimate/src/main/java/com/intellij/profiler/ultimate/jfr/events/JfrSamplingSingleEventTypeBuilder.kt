/*
 * Groups JFR events of one type by thread and by stack trace, then turns them into a call tree
 * plus per-thread timeline data. `addEvent` reads the stack, timestamp, thread, increment and
 * duration through overridable hooks and appends them to a `ThreadData` in `sampling`. `create`
 * walks every thread and stack, converts JMC frames into call stack elements through shared
 * caches, adds each stack with its accumulated value to a `DummyCallTreeBuilder`, and maps that
 * stack's time intervals onto the returned top node. `create` stores `maybeResolvedNativeFrames`
 * from the context before any `addStack` call reads it.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.PerformanceHintsManager
import com.intellij.profiler.Stack
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.SamplesCountMetric
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.JVMThread
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.KotlinInlineJFRMethodCall
import com.intellij.profiler.ultimate.jfr.MultipleStepsProgressTracker
import com.intellij.profiler.ultimate.jfr.SDEStorage
import com.intellij.profiler.ultimate.jfr.ui.JfrTimelineEventKind
import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import com.intellij.profiler.ultimate.model.OtherJavaCall
import com.intellij.profiler.ultimate.ui.grouping.DefaultJavaProjectCodeGrouper
import com.intellij.profiler.ultimate.ui.grouping.JavaNonProjectCodeGrouper
import com.intellij.profiler.ui.grouping.ProfilerNodesGrouper
import com.intellij.profiler.ultimate.util.Deduplicator
import com.intellij.util.containers.CollectionFactory
import com.intellij.util.containers.HashingStrategy
import it.unimi.dsi.fastutil.ints.IntArrayList
import it.unimi.dsi.fastutil.ints.IntList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCStackTrace
import org.openjdk.jmc.common.IMCThread
import org.openjdk.jmc.common.IMCThreadGroup
import org.openjdk.jmc.common.unit.ITypedQuantity
import org.openjdk.jmc.common.unit.UnitLookup
import org.openjdk.jmc.flightrecorder.JfrAttributes

internal typealias Node = CallTreeNode<BaseCallStackElement>

/**
 * `nativeCallsCache` is keyed by native symbol name and `jfrMethodCallCache` by frame, so repeated
 * frames are converted once across all stacks.
 */
open class JfrSamplingSingleEventTypeBuilder(private val project: Project?,
                                             var group: JfrEventGroup,
                                             private val cachingReader: JavaCachingStackElementReader,
                                             private val nativeCallsCache: HashMap<String, BaseCallStackElement>,
                                             private val jfrMethodCallCache: MutableMap<IMCFrame, JFRMethodCall>,
                                             private val timelineEventKind: JfrTimelineEventKind) : JfrEventTypesBuilder() {
  // The frame cache uses identity hashing, so two distinct frame objects that compare equal still
  // get separate entries.
  constructor(group: JfrEventGroup, project: Project?, timelineEvent: JfrTimelineEventKind) : this(
    project, group,
    JavaCachingStackElementReader.getOrCreate(project),
    HashMap(),
    CollectionFactory.createCustomHashingStrategyMap(HashingStrategy.identity()),
    timelineEvent
  )

  // Min and max start at the opposite extremes so the first `updateStatistics` call replaces them;
  // both hold pivot-relative times until `timestampStatistics` adds the pivot back.
  class PerThreadTimestampsStatistics(
    var minEventTime: Long = Long.MAX_VALUE,
    var maxEventTime: Long = Long.MIN_VALUE,
    var count: Long = 0,
    var untrackedCount: Long = 1
  )

  // Holds one thread's stacks; timestamps are stored as Int offsets from `pivot` to keep the lists
  // compact.
  private data class ThreadData(
    val stacks: MutableMap<IMCStackTrace, StackTraceData> = CollectionFactory.createSmallMemoryFootprintMap()
  ) {

    private var _pivot = AtomicLong(0)

    val pivot: Long
      get() = _pivot.get()

    // Synchronized because the `stacks` map is not concurrent even though `sampling` is.
    @Synchronized
    fun add(stack: IMCStackTrace,
            timestampStart: Long,
            duration: Int,
            increment: Long,
            createStorage: () -> StackTraceData) {
      // The first event fixes the pivot. For example, a first event at 1_700_000_000_000 ms sets
      // the pivot, and a later one 250 ms on is stored as 250; earlier events get negative
      // offsets. The offset is cast to Int, so it only fits for spans under Int.MAX_VALUE ms.
      _pivot.compareAndSet(0, timestampStart)
      stacks
        .computeIfAbsent(stack) { createStorage() }
        .addTimestamp((timestampStart - pivot).toInt(), duration, increment)
    }
  }

  // `skipDuration` is the expected duration: events that match it store no duration at all, which
  // keeps the lists small for sampling events.
  class StackTraceData(val skipDuration: Int) {

    data class EventInfo(val start: Int, val duration: Int, val value: Long)

    /**
     * Sum of all increments added, not the number of timestamps.
     */
    var value: Long = 0L
      private set
    val relativeTimestamps: IntList = IntArrayList()
    /**
     * Starts at Int.MIN_VALUE so the first event always becomes the latest one.
     */
    private var lastEventTimestamp = Int.MIN_VALUE
    private var lastEventValue = 0L
    private var lastEventDuration: Int = skipDuration
    /**
     * `durations` and `durationIndices` are parallel lists: entry k gives the duration of the
     * timestamp at position `durationIndices[k]`.
     */
    val durations: IntList = IntArrayList()
    val durationIndices: IntList = IntArrayList()

    val size: Int get() = relativeTimestamps.size

    /**
     * Scans every timestamp because events may arrive out of order; a storage is only created
     * inside `add` just before a timestamp is added, so the list is never empty here.
     */
    val minRelativeTimestampStart: Int get() = relativeTimestamps.min()
    val maxRelativeTimestampInfo: EventInfo
      get() = EventInfo(lastEventTimestamp, lastEventDuration, lastEventValue)

    fun addTimestamp(timestampStart: Int, duration: Int, value: Long) {
      this.value += value
      relativeTimestamps += timestampStart

      // Strict comparison: on equal timestamps the first event seen stays the latest.
      if (timestampStart > lastEventTimestamp) {
        lastEventValue = value
        lastEventTimestamp = timestampStart
        lastEventDuration = duration
      }

      // Example with skipDuration 0: events (10,0), (20,5) and (30,0) give durations [5] and
      // durationIndices [1].
      if (duration != skipDuration) {
        durations += duration
        durationIndices += relativeTimestamps.size - 1
      }
    }

    // Durations are stored only for events whose duration differs from skipDuration
    fun forEachTimestamp(consume: (Int, Int) -> Unit) {
      // `idx` advances through `durations` in step with the iterator over `durationIndices`, so
      // each stored duration is used once. With the example above this yields (10,0), (20,5) and
      // (30,0).
      var idx = 0
      val iter = durationIndices.iterator()
      var currentDurationIndex: Int? = if (iter.hasNext()) iter.nextInt() else null
      relativeTimestamps.forEachIndexed { i, relTimestamps ->
        val duration = if (currentDurationIndex != i) skipDuration
        else {
          currentDurationIndex = if (iter.hasNext()) iter.nextInt() else null
          durations.getInt(idx++)
        }
        consume(relTimestamps, duration)
      }
    }

  }

  // Keyed by JMC thread; events without a thread share the `NullThread` entry.
  private val sampling = ConcurrentHashMap<IMCThread, ThreadData>()
  // Recomputed on each access. A thread maps to null when it has no stacks or a zero total count;
  // otherwise min and max are shifted back to epoch milliseconds by adding that thread's pivot.
  val timestampStatistics: Map<IMCThread, PerThreadTimestampsStatistics?>
    get() = sampling.mapValues { (_, threadData) ->
      if (threadData.stacks.isEmpty()) null
      else PerThreadTimestampsStatistics().also { acc ->
        threadData.stacks.values.forEach { stackTraceData -> updateStatistics(acc, stackTraceData) }
      }.takeIf { it.count != 0L }
        ?.also {
          it.minEventTime += threadData.pivot
          it.maxEventTime += threadData.pivot
        }
    }

  // Computed once on first access, so events added after that are not reflected.
  override val allFrames: Set<IMCFrame> by lazy { sampling.values.flatMapTo(hashSetOf()) { it.stacks.keys.flatMap { frame -> frame.frames } } }


  // Counts distinct stacks per thread, not individual events.
  override val size: Long get() = sampling.values.sumOf { it.stacks.size.toLong() }

  // Events with no stack or no timestamp are dropped silently; the timestamp is converted to epoch
  // milliseconds with clamping.
  final override fun addEvent(event: JfrEvent, values: Array<Any?>) {
    if (!validate(event, values)) return

    val stacktrace = getStack(event, values) ?: return
    val timestamp = timeAccessor(event).get(values) as ITypedQuantity<*>? ?: return
    val timestampMs = timestamp.clampedLongValueIn(UnitLookup.EPOCH_MS)
    val thread = thread(event, values)
    val threadData = sampling.computeIfAbsent(thread ?: NullThread) { ThreadData() }
    val increment = increment(event, values)
    val duration = duration(event, values)
    // The storage factory only runs when this stack is new for the thread.
    threadData.add(stacktrace, timestampMs, duration, increment, CreateStackTraceStorage(this))
  }

  var valueMetric: ValueMetric = SamplesCountMetric

  // Either the start-time or the end-time attribute is accepted as the event timestamp.
  private val timeAccessor = accessor<ITypedQuantity<*>>(
    listOf({ it.matches(JfrAttributes.START_TIME) }, { it.matches(JfrAttributes.END_TIME) })
  )
  private val threadAccessor = accessor<IMCThread> { it.matches(JfrAttributes.EVENT_THREAD) }

  private val stackAccessor = accessor<IMCStackTrace> { it.matches(JfrAttributes.EVENT_STACKTRACE) }

  // Hooks for subclasses: by default every event is accepted, counts as 1, has duration 0 and uses
  // the event thread attribute.
  protected open fun validate(event: JfrEvent, values: Array<Any?>): Boolean {
    return true
  }

  protected open fun getStack(event: JfrEvent, values: Array<Any?>): IMCStackTrace? {
    return stackAccessor(event).get(values)?.let { JFRStackTraceWrapper(it) }
  }

  protected open fun increment(event: JfrEvent, values: Array<Any?>): Long {
    return 1
  }

  protected open fun duration(event: JfrEvent, values: Array<Any?>): Int {
    return 0
  }

  protected open fun thread(event: JfrEvent, values: Array<Any?>): IMCThread? {
    return threadAccessor(event).get(values)
  }

  // skipDuration 0 matches the default `duration()`, so default events store no durations.
  internal open fun createStorage(): StackTraceData {
    return StackTraceData(0)
  }

  protected open val areEventsDurational = false

  // Builds the tree and timelines from everything collected so far.
  final override fun create(progressTracker: MultipleStepsProgressTracker, context: Context): JfrEvents {
    maybeResolvedNativeFrames = context.maybeResolvedNativeFrames
    val groupers = buildList<ProfilerNodesGrouper> {
      // The non-project grouper needs a project and is controlled by a registry flag that defaults
      // to true.
      if (project != null && Registry.`is`("idea.profiler.folding.foldNonProjectNodes", true)) {
        add(JavaNonProjectCodeGrouper(project))
      }
      add(DefaultJavaProjectCodeGrouper(project))
    }
    val dropFramesWithGeneratedNames = Registry.`is`("profiler.drop.frames.with.generated.names", false)
    // When enabled, drops Java method frames whose class name changes under generated-name
    // simplification; all other elements pass.
    val frameFilter: (BaseCallStackElement) -> Boolean =
      if (dropFramesWithGeneratedNames)
        { stackElement ->
          stackElement !is BaseJavaMethodCall ||
          BaseJavaMethodCall.simplifyGeneratedClassName(stackElement.className) == stackElement.className }
      else
        { _ -> true }
    val tree = DummyCallTreeBuilder(groupers, frameFilter)
    tree.metric = valueMetric

    val timelineData = mutableMapOf<ThreadInfo, JfrThreadTimelineData>()

    val sdeStorage = SDEStorage(project)
    val deduplicator = Deduplicator()

    var rawStacks: ArrayList<Stack<BaseCallStackElement>>? = null

    // Raw stacks are kept only when there is no project or when performance-hint listeners exist;
    // otherwise `rawStacks` stays null.
    if (project == null || PerformanceHintsManager.getInstance(project).hasListeners()) {
      rawStacks = ArrayList()
    }

    sampling.forEach { (t, u) ->
      val threadId = t.threadId?.takeIf { it > 0 }?.toString() ?: ""
      val threadName = t.threadName ?: "Unknown Thread"
      val thread = JVMThread(threadId, threadName)
      // Sized by the total timestamp count; the event interval is the wall-clock interval only for
      // CPU events.
      val timestamps = JfrThreadTimestampInfoStorage<Node>(size = u.stacks.values.sumOf(StackTraceData::size), areEventsDurational = areEventsDurational, eventInterval = {
        if (isCpuEvent()) {
          context.wallClockIntervalMs?.toInt() ?: 0
        }
        else 0
      })
      u.stacks.forEach { (stackTrace, data) ->
        progressTracker.checkCanceled()

        var value = data.value
        val wallClockIntervalMs = context.wallClockIntervalMs
        // CPU sample counts become time: 3 samples at 10.0 ms give 30; 1 sample at 0.2 ms rounds
        // to 0 and is raised to 1.
        if (isCpuEvent() && wallClockIntervalMs != null && value > 0) {
          value = max(1, (value * wallClockIntervalMs).roundToLong())
        }

        // A null result means the stack was skipped, so it adds neither a raw stack nor timeline
        // entries.
        addStack(
          tree,
          thread,
          stackTrace,
          value,
          context.ignoreNativeStacks,
          sdeStorage,
          deduplicator
        )?.let { (top, additionalStackElements) ->
          rawStacks?.add(Stack(thread, additionalStackElements, value))


          addToTimeline(data, timestamps, top, context)
        }

        // Progress advances for every stack, including skipped ones.
        progressTracker.addProgress(1)


      }

      // timeline events creation
      if (!timestamps.isEmpty()) {
        // The pivot is passed along so relative timestamps can be mapped back to absolute time.
        timelineData[thread] = JfrThreadTimelineData(timelineEventKind, u.pivot, timestamps)
      }
    }

    return JfrEvents(listOf(JfrSamplingEvents(group, tree, rawStacks)), listOf(JfrTimelineEvents(timelineEventKind, timelineData)))
  }

  // Replaced from the context on each `create` call.
  private var maybeResolvedNativeFrames: HashMap<IMCFrame, IMCFrame> = HashMap()

  protected open fun addToTimeline(
    data: StackTraceData,
    timestamps: JfrThreadTimestampInfoStorage<Node>,
    top: Node,
    context: Context
  ) {
    // Each event covers [start, start + duration] on the thread timeline and points at the stack's
    // top node.
    data.forEachTimestamp { relativeTimestamp, duration ->
      timestamps[relativeTimestamp, relativeTimestamp + duration] = top
    }
  }

  // `count` adds the summed increments, not the number of timestamps; the max end comes from the
  // latest-started event.
  protected open fun updateStatistics(stats: PerThreadTimestampsStatistics, storage: StackTraceData) {
    val minRelativeTimestamp = storage.minRelativeTimestampStart
    val (start, duration) = storage.maxRelativeTimestampInfo
    stats.apply {
      minEventTime = min(minEventTime, minRelativeTimestamp.toLong())
      maxEventTime = max(maxEventTime, start.toLong() + duration)
      count += storage.value
    }
  }

  private fun addStack(builder: DummyCallTreeBuilder<BaseCallStackElement>,
                       thread: ThreadInfo,
                       stackTrace: IMCStackTrace,
                       value: Long,
                       ignoreNativeStacks: Boolean,
                       sdeStorage: SDEStorage,
                       deduplicator: Deduplicator): Pair<Node, List<BaseCallStackElement>>? {
    // JFR lists frames innermost first; reversing puts the outermost caller first for the tree
    // builder.
    val stack = buildList {
      stackTrace.frames.forEach { f ->
        val call = if (f.method == null) {
          Logger.getInstance(JfrSamplingSingleEventTypeBuilder::class.java).warn("Skipped frame without method: $f")
          null
        }
        else {
          when (f.type) {
            IMCFrame.Type.NATIVE, IMCFrame.Type.KERNEL, IMCFrame.Type.CPP, IMCFrame.Type.UNKNOWN -> {
              // Frames named "new" are labelled by their type name; other native frames use a
              // resolved frame when the context supplied one.
              val methodName = if (f.method.methodName == "new") f.method.type?.fullName
                               else {
                                 val fr = maybeResolvedNativeFrames.getOrDefault(f, f)
                                 fr.method?.methodName
                               }
              if (methodName == null) {
                Logger.getInstance(JfrSamplingSingleEventTypeBuilder::class.java).warn("Skipped frame without symbol: $f")
                null
              }
              else {
                // Cached by name alone, so the frame type from the first occurrence is kept for
                // that name.
                nativeCallsCache.computeIfAbsent(methodName) {
                  cachingReader.parseNativeCall(methodName, f.type.toString())
                }
              }
            }
            else -> {
              jfrMethodCallCache.getOrPut(f) {
                val argumentTypes = f.method.formalDescriptor?.let { BaseJavaMethodCall.signatureFromDescriptor(it, cachingReader.stringsInterner) }
                // A Kotlin inline-aware call is tried first; plain `JFRMethodCall` is the
                // fallback.
                KotlinInlineJFRMethodCall.read(sdeStorage, deduplicator, f, argumentTypes) ?: JFRMethodCall(f, argumentTypes)
              }
            }
          }
        }
        if (call != null) add(call)
      }
    }.asReversed()
    // With `ignoreNativeStacks`, stacks that are empty after filtering or whose root is not a Java
    // call are dropped.
    if (ignoreNativeStacks && startsWithNativeFrame(stack)) return null

    // Truncated traces get an interned "[truncated]" element at the root, so they group together
    // in the tree.
    val additionalStackElements = if (stackTrace.truncationState == IMCStackTrace.TruncationState.TRUNCATED) {
      listOf(cachingReader.intern(OtherJavaCall("[truncated]"))) + stack
    }
    else stack
    // A null top from the builder drops the stack.
    val top = builder.addStackAndGetTop(thread, additionalStackElements, value) ?: return null

    return top to additionalStackElements

  }

  private fun startsWithNativeFrame(it: List<BaseCallStackElement>): Boolean {
    // An empty list counts as starting with a native frame.
    return it.firstOrNull()?.let { it !is BaseJavaCall } ?: true
  }

  private object NullThread : IMCThread {
    override fun getThreadId(): Long = 0

    override fun getThreadName(): String = "null"

    override fun getThreadGroup(): IMCThreadGroup? = null

  }

  // Equality and hashing use the identity of the wrapped trace, so traces with the same frames but
  // held in distinct objects are counted as separate stacks.
  private class JFRStackTraceWrapper(private val base: IMCStackTrace) : IMCStackTrace {
    override fun hashCode(): Int {
      return System.identityHashCode(base)
    }

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      return other is JFRStackTraceWrapper && other.base === base
    }

    override fun getFrames(): MutableList<out IMCFrame> = base.frames

    override fun getTruncationState(): IMCStackTrace.TruncationState = base.truncationState
  }

}
