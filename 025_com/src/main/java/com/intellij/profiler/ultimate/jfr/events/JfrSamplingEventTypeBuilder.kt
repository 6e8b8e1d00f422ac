/*
 * Collects sampled JFR events per thread and turns them into a call tree with a per-thread
 * timeline. addEvent filters each event through validate, reads its stack, time and thread, and
 * records the stack in that thread's ThreadData with its time offset and weight. create reads
 * whatever addEvent has recorded so far. It converts each stack's frames into call stack elements
 * through the native and Java caches, feeds them to one shared DummyCallTreeBuilder, and maps
 * every recorded time offset to the resulting top node. Subclasses change which events count and
 * how much each adds through validate, getStack, increment and valueMetric.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.project.Project
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.SamplesCountMetric
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.JVMThread
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.MultipleStepsProgressTracker
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import com.intellij.profiler.ultimate.model.BaseJavaCall
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.profiler.ultimate.model.JavaCachingStackElementReader
import com.intellij.profiler.ultimate.model.OtherJavaCall
import com.intellij.util.containers.CollectionFactory
import com.intellij.util.containers.HashingStrategy

import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap
import it.unimi.dsi.fastutil.ints.IntArrayList
import it.unimi.dsi.fastutil.ints.IntList

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCStackTrace
import org.openjdk.jmc.common.IMCThread
import org.openjdk.jmc.common.IMCThreadGroup
import org.openjdk.jmc.common.unit.ITypedQuantity
import org.openjdk.jmc.common.unit.UnitLookup

abstract class JfrSamplingEventTypeBuilder(
  group: JfrEventGroup,
  project: Project? = null
) : JfrEventTypeBuilder<JfrSamplingEventType>(group) {
  /**
   * A ConcurrentHashMap lets addEvent run from several threads, and ThreadData.add is synchronized
   * so updates to one thread's entry do not interleave.
   */
  private val sampling = ConcurrentHashMap<IMCThread, ThreadData>()

  /**
   * Built once on first access from every recorded stack, so events added afterwards are not
   * reflected.
   */
  val allFrames: Set<IMCFrame> by lazy {
    sampling.values
      .map { threadData -> threadData.stacks.keys.asSequence().flatMap(StackTraceFrames).toHashSet() }
      .flatMapTo(HashSet()) { it }
  }

  /**
   * Counts distinct stacks per thread, not events: two events with the same wrapped stack count
   * once.
   */
  override val size get() = sampling.values.sumOf { it.stacks.size.toLong() }

  /**
   * Replaced by create before any stack is converted, so native frames are looked up in the map
   * passed to the latest create call.
   */
  private var maybeResolvedNativeFrames = hashMapOf<IMCFrame, IMCFrame>()
  internal val cachingReader = JavaCachingStackElementReader.getOrCreate(project)
  private val nativeCallsCache = hashMapOf<String, BaseCallStackElement>()
  /**
   * Identity hashing gives frame objects that are equal but distinct their own JFRMethodCall
   * entries.
   */
  private val jfrMethodCallCache = CollectionFactory.createCustomHashingStrategyMap<IMCFrame, JFRMethodCall>(HashingStrategy.identity())

  private val timeAccessor = accessorProvider.create(
    ITypedQuantity::class.java,
    listOf(JfrSamplingEventTypeBuilderTimeAccessorClosure, JfrSamplingEventTypeBuilderTimeAccessorClosure2)
  )
  private val threadAccessor = accessorProvider.create(IMCThread::class.java, listOf(JfrSamplingEventTypeBuilderThreadAccessorClosure))
  private val stackAccessor = accessorProvider.create(IMCStackTrace::class.java, listOf(JfrSamplingEventTypeBuilderStackAccessorClosure))

  protected open val valueMetric: ValueMetric = SamplesCountMetric

  protected open fun validate(event: JfrEvent, values: Array<Any>): Boolean = true

  protected open fun getStack(event: JfrEvent, values: Array<Any>): IMCStackTrace? {
    // Wrapping makes the ThreadData map key stacks by object identity, not by frame contents.
    return stackAccessor(event).get(values)?.let { JFRStackTraceWrapper(it) }
  }

  /**
   * One per event by default, so with SamplesCountMetric a stack's value equals its number of
   * samples.
   */
  protected open fun increment(event: JfrEvent, values: Array<Any>): Long = 1

  final override fun addEvent(event: JfrEvent, values: Array<Any>) {
    if (!validate(event, values)) return
    val stack = getStack(event, values) ?: return
    // Every accepted event must carry a time; a missing one throws here.
    val millis = timeAccessor(event).get(values)?.clampedLongValueIn(UnitLookup.EPOCH_MS)!!
    // Events without a thread all fall under NullThread, whose id 0 becomes an empty id string in
    // create.
    val thread = threadAccessor(event).get(values) ?: NullThread
    sampling.computeIfAbsent(thread, NewThreadData)
      .add(stack, millis, increment(event, values))
  }

  final override fun create(
    model: StreamModel,
    progressTracker: MultipleStepsProgressTracker,
    maybeResolvedNativeFrames: HashMap<IMCFrame, IMCFrame>,
    ignoreNativeStacks: Boolean,
  ): JfrSamplingEventType {
    this.maybeResolvedNativeFrames = maybeResolvedNativeFrames
    val builder = DummyCallTreeBuilder<BaseCallStackElement>().apply {
      setMetric(valueMetric)
    }
    val timelineData = mutableMapOf<ThreadInfo, JfrThreadTimelineData>()
    sampling.forEach { (thread, threadSampling) ->
      val threadInfo = JVMThread(thread.threadId?.takeIf { it > 0L }?.toString() ?: "", thread.threadName ?: "Unknown Thread")
      // Keys are millisecond offsets from the thread's pivot; if two stacks share an offset, the
      // stack iterated later overwrites the earlier one.
      val timestampToSample = Int2ObjectRBTreeMap<CallTreeNode<BaseCallStackElement>>()
      for ((stack, data) in threadSampling.stacks) {
        progressTracker.checkCanceled()
        // A null result means a native-rooted stack was skipped, so its timestamps never reach the
        // timeline.
        builder.addStack(threadInfo, stack, data.value, ignoreNativeStacks)?.let {
          for (relativeTimestamp in data.relativeTimestamps) {
            timestampToSample[relativeTimestamp] = it
          }
        }
        // Progress advances once per distinct stack, not once per event.
        progressTracker.addProgress(1)
      }
      timelineData[threadInfo] = JfrThreadTimelineData(threadSampling.pivot, timestampToSample)
    }
    return JfrSamplingEventType(group, builder, timelineData)
  }

  /**
   * Two distinct trace objects with identical frames remain separate keys.
   */
  private class JFRStackTraceWrapper(private val base: IMCStackTrace) : IMCStackTrace {
    override fun hashCode(): Int {
      return System.identityHashCode(base)
    }

    override fun equals(other: Any?): Boolean {
      if (other === this) {
        return true
      }
      // just to enforce identity equality
      return other is JFRStackTraceWrapper && other.base === base
    }

    override fun getFrames(): List<IMCFrame?>? {
      return base.frames
    }

    override fun getTruncationState(): TruncationState? {
      return base.truncationState
    }
  }

  private fun DummyCallTreeBuilder<BaseCallStackElement>.addStack(
    thread: ThreadInfo,
    stack: IMCStackTrace,
    value: Long,
    ignoreNativeStacks: Boolean,
  ): CallTreeNode<BaseCallStackElement>? {
    var callStackElements = stack.frames
      .map {
        // Native-like frame types are named by symbol. For "new" the type's full name is used,
        // otherwise the method name of the resolved frame if one exists.
        when (it.type) {
          IMCFrame.Type.CPP, IMCFrame.Type.NATIVE,
          IMCFrame.Type.KERNEL, IMCFrame.Type.UNKNOWN -> {
            val symbol =
              if (it.method.methodName == "new") it.method.type.fullName
              else (maybeResolvedNativeFrames[it] ?: it).method.methodName
            // Frames with the same symbol share one cached element.
            nativeCallsCache.computeIfAbsent(symbol, ParseNativeCall(symbol, it, this@JfrSamplingEventTypeBuilder))
          }
          else -> jfrMethodCallCache.getOrPut(it) {
            val signature = it.method.formalDescriptor
              ?.let { descriptor ->
                BaseJavaMethodCall.signatureFromDescriptor(descriptor, cachingReader.stringsInterner)
              }
            JFRMethodCall(it, signature)
          }
        }
      }
      .asReversed()

    // An empty list also counts as native, because firstOrNull yields null, which maps to true.
    if (ignoreNativeStacks && callStackElements.startsWithNativeFrame()) {
      return null
    }

    if (stack.truncationState == IMCStackTrace.TruncationState.TRUNCATED) {
      // The interned marker goes before the outermost frame, so truncated stacks hang under one
      // shared root.
      callStackElements = listOf(cachingReader.intern(OtherJavaCall("[truncated]"))) + callStackElements
    }
    return addStackAndGetTop(thread, callStackElements, value)
  }

  private fun List<BaseCallStackElement>.startsWithNativeFrame() = this.firstOrNull()?.let { it !is BaseJavaCall } ?: true

  private data class ThreadData(
    val stacks: MutableMap<IMCStackTrace, StackTraceData> = CollectionFactory.createSmallMemoryFootprintMap()
  ) {
    private val pivotValue = AtomicLong()
    val pivot: Long get() = pivotValue.get()

    @Synchronized
    fun add(stack: IMCStackTrace, timestamp: Long, increment: Long) {
      // The first recorded time becomes the pivot while the pivot is still 0. For example, a first
      // event at 1000 ms and a later one at 1250 ms store offsets 0 and 250, and an earlier-timed
      // event arriving later stores a negative offset.
      pivotValue.compareAndSet(0, timestamp)
      val stackData = stacks.computeIfAbsent(stack, NewStackTraceData)
      // Offsets are stored as Int, so only spans within the Int range of milliseconds keep their
      // value.
      stackData.relativeTimestamps.add((timestamp - pivot).toInt())
      stackData.value += increment
    }
  }

  private class StackTraceData {
    /**
     * The value sums the increments, and relativeTimestamps keeps one entry per event, duplicates
     * included.
     */
    var value: Long = 0
    val relativeTimestamps: IntList = IntArrayList()
  }

  /**
   * A single shared key for every event that has no thread value.
   */
  private object NullThread : IMCThread {
    override fun getThreadId(): Long = 0
    override fun getThreadName(): String = "null"

    override fun getThreadGroup(): IMCThreadGroup? = null
  }
}
