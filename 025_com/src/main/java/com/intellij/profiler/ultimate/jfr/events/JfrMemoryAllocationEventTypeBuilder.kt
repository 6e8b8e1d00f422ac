/*
 * Converts JFR memory-allocation events into byte weights and stacks for the sampling pipeline.
 * increment picks a size field based on the event kind and reads it from the raw values array.
 * getStack takes the base stack and puts a synthetic frame naming the allocated class on top of
 * it. Each accessor is created once per builder and then bound to the event being read. The frame
 * cache is a concurrent map, so getStack can share cached frames across threads.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.AllocationSizeMetric
import com.intellij.profiler.api.ValueMetric
import java.util.concurrent.ConcurrentHashMap
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCStackTrace
import org.openjdk.jmc.common.IMCType
import org.openjdk.jmc.common.unit.ITypedQuantity
import org.openjdk.jmc.common.unit.UnitLookup
import org.openjdk.jmc.common.util.MCFrame
import org.openjdk.jmc.common.util.MCMethod
import org.openjdk.jmc.flightrecorder.jdk.JdkAttributes
import org.openjdk.jmc.flightrecorder.parser.ValueField

internal class JfrMemoryAllocationEventTypeBuilder(
  group: JfrEventGroup,
  project: Project? = null,
) : JfrSamplingEventTypeBuilder(group, project) {

  private val tlabSizeAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf(JfrMemoryAllocationEventTypeBuilderTlabSizeAccessorClosure))
  private val allocationSizeAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf(JfrMemoryAllocationEventTypeBuilderAllocationSizeAccessorClosure))
  /**
   * Sample events are weighed by their SAMPLE_WEIGHT field instead of a size field, so the
   * predicate matches that attribute directly.
   */
  private val weightAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf<(ValueField) -> Boolean> { it.matches(JdkAttributes.SAMPLE_WEIGHT) })
  private val objectClassAccessor = accessorProvider.create(IMCType::class.java, listOf(JfrMemoryAllocationEventTypeBuilderObjectClassAccessorClosure))
  /**
   * Keyed by full type name, so every allocation of one class reuses a single frame object.
   */
  private val fakeFrameCache = ConcurrentHashMap<String, IMCFrame>()

  override val valueMetric: ValueMetric = AllocationSizeMetric

  /**
   * The result is in bytes, and clampedLongValueIn limits a quantity beyond the Long range instead
   * of letting it overflow.
   */
  override fun increment(event: JfrEvent, values: Array<Any>): Long {
    return getSizeAccessor(event).get(values).clampedLongValueIn(UnitLookup.BYTE)
  }

  /**
   * Only the three memory events are accepted, and any other event throws, so callers must route
   * only these kinds here.
   */
  private fun getSizeAccessor(event: JfrEvent): JfrEventTypeBuilder.DataStructureAccessor<ITypedQuantity<*>> {
    return when (event) {
      JfrEvent.ALLOC_INSIDE_TLAB -> tlabSizeAccessor(event)
      JfrEvent.ALLOC_OUTSIDE_TLAB -> allocationSizeAccessor(event)
      JfrEvent.OBJECT_ALLOCATION_SAMPLE -> weightAccessor(event)
      else -> throw IllegalArgumentException("Not a memory event: ${event.identifier}")
    }
  }

  /**
   * A null base stack stays null. Otherwise the object class is read from the same values, so base
   * frames [a, b] become [new of klass, a, b].
   */
  override fun getStack(event: JfrEvent, values: Array<Any>): IMCStackTrace? {
    return super.getStack(event, values)?.let { stackWithoutObjectClass ->
      val klass: IMCType = objectClassAccessor(event).get(values)
      val objectClassFrame = fakeFrameWithObjectClass(klass)
      AllocationStackTrace(stackWithoutObjectClass, objectClassFrame)
    }
  }

  // Synthetic frame naming the allocated class, one cached per full type name
  private fun fakeFrameWithObjectClass(klass: IMCType): IMCFrame = fakeFrameCache.computeIfAbsent(klass.fullName) {
    // Both position arguments are -1 because this synthetic frame has no real source location.
    MCFrame(
      MCMethod(klass, "new", "()L;", 256, true),
      -1,
      -1,
      IMCFrame.Type.UNKNOWN
    )
  }

  // Puts the extra frame on top of the base stack
  private data class AllocationStackTrace(private val baseStack: IMCStackTrace, private val frame: IMCFrame) : IMCStackTrace {
    /**
     * Builds a new list on each call. Truncation is reported from the base stack, so the added
     * frame does not change it.
     */
    override fun getFrames(): List<IMCFrame> = listOf(frame) + baseStack.frames
    override fun getTruncationState(): IMCStackTrace.TruncationState = baseStack.truncationState
  }
}
