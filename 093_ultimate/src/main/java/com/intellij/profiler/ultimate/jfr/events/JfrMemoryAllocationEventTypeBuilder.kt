/*
 * Converts JFR memory allocation events into sampled allocation data, where each event yields a
 * byte count and a stack topped by a synthetic frame for the allocated class. The byte count is
 * read from a quantity chosen by event kind (TLAB size, allocation size or sample weight) and
 * converted to bytes. Any other event kind throws. Stacks come from the superclass and are wrapped
 * so the synthetic frame precedes the base frames. If either the base stack or the object class is
 * absent, the event gets no stack. Synthetic frames are cached by class full name in a concurrent
 * map, so all events for one class share a single frame instance.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.AllocationSizeMetric
import com.intellij.profiler.ultimate.jfr.ui.JfrTimelineEventKind
import java.util.concurrent.ConcurrentHashMap
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCStackTrace
import org.openjdk.jmc.common.IMCType
import org.openjdk.jmc.common.unit.ITypedQuantity
import org.openjdk.jmc.common.unit.UnitLookup
import org.openjdk.jmc.common.util.MCFrame
import org.openjdk.jmc.common.util.MCMethod
import org.openjdk.jmc.flightrecorder.jdk.JdkAttributes

class JfrMemoryAllocationEventTypeBuilder(group: JfrEventGroup, project: Project? = null) : JfrSamplingSingleEventTypeBuilder(
  group,
  project,
  JfrTimelineEventKind.MEMORY
) {
  private val tlabSizeAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf({ it.matches(JdkAttributes.TLAB_SIZE) }))
  private val allocationSizeAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf({ it.matches(JdkAttributes.ALLOCATION_SIZE) }))
  private val weightAccessor = accessorProvider.create(ITypedQuantity::class.java, listOf({ it.matches(JdkAttributes.SAMPLE_WEIGHT) }))

  private val objectClassAccessor = accessorProvider.create(IMCType::class.java, listOf({ it.identifier == "objectClass" }))

  private val fakeFrameCache = ConcurrentHashMap<String, IMCFrame>()

  private var isCpuEvent = false

  init {
    valueMetric = AllocationSizeMetric
  }

  override fun isCpuEvent(): Boolean = isCpuEvent

  /**
   * A missing quantity counts as 0, and a value beyond the long range is clamped; a 512-byte
   * allocation adds 512.
   */
  override fun increment(event: JfrEvent, values: Array<Any?>): Long =
    getSizeAccessor(event).get(values)?.clampedLongValueIn(UnitLookup.BYTE) ?: 0

  private fun getSizeAccessor(event: JfrEvent): DataStructureAccessor<ITypedQuantity<*>> = when (event) {
    JfrEvent.ALLOC_INSIDE_TLAB -> tlabSizeAccessor(event)
    JfrEvent.ALLOC_OUTSIDE_TLAB -> allocationSizeAccessor(event)
    JfrEvent.OBJECT_ALLOCATION_SAMPLE -> weightAccessor(event)
    else -> throw IllegalArgumentException("Not a memory event: ${event.identifier}")
  }

  override fun getStack(event: JfrEvent, values: Array<Any?>): IMCStackTrace? {
    val stack = super.getStack(event, values) ?: return null
    // A stack without an allocated class is dropped entirely, not returned bare.
    val objectClass = objectClassAccessor(event).get(values) ?: return null
    val objectClassFrame = fakeFrameWithObjectClass(objectClass)
    return AllocationStackTrace(stack, objectClassFrame)
  }

  /**
   * As a data class it compares by base stack and frame, so two events with equal stacks and the
   * same class give equal traces.
   */
  private data class AllocationStackTrace(private val baseStack: IMCStackTrace, private val frame: IMCFrame) : IMCStackTrace {
    /**
     * The list is rebuilt on every call, with the synthetic frame first.
     */
    override fun getFrames(): List<IMCFrame> = listOf(frame) + baseStack.frames
    override fun getTruncationState(): IMCStackTrace.TruncationState = baseStack.truncationState
  }

  // synthetic "new" frame of the allocated class, cached per full type name
  private fun fakeFrameWithObjectClass(klass: IMCType): IMCFrame = fakeFrameCache.computeIfAbsent(klass.fullName) {
    val method = MCMethod(klass, "new", "()L;", 256, true)
    MCFrame(method, -1, -1, IMCFrame.Type.UNKNOWN)
  }
}
