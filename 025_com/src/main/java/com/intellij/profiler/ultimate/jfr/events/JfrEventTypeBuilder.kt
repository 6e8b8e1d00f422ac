/*
 * Base for builders that collect parsed JFR events into an event type. Subclasses declare typed
 * field accessors by predicate. setDataStructure then resolves each accessor to a field index for
 * one event kind, and addEvent and create read values through those accessors. Reading a field
 * needs setDataStructure to have been called for that event first. An accessor whose predicates
 * match no field fails only when get is called.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.profiler.ultimate.jfr.MultipleStepsProgressTracker
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.flightrecorder.parser.ValueField
import java.util.EnumMap

abstract class JfrEventTypeBuilder<EventType : JfrEventType>(
  protected val group: JfrEventGroup
) {
  protected class DataStructureAccessor<T>(private val klass: Class<T>,
                                           private val dataStructure: List<ValueField>,
                                           predicates: List<(ValueField) -> Boolean>) {
    /**
     * Tries the predicates in order and keeps the first index found. With fields [a, b] and
     * predicates matching b and then a, idx is 1. A result of -1 means nothing matched.
     */
    private val idx: Int = predicates.fold(-1) { accumulator, predicate ->
      accumulator.takeIf { it >= 0 } ?: dataStructure.indexOfFirst(predicate)
    }

    fun get(values: Array<Any>): T {
      check(idx != -1) {
        "there is no one field in dataStructure that satisfy given predicates\n" +
        "dataStructure: ${dataStructure.joinToString(transform = JfrEventTypeBuilderDataStructureAccessorGetClosure)}"
      }
      // The values array must follow dataStructure's field order, and cast throws if the value at
      // idx is not a klass instance.
      return klass.cast(values[idx])
    }
  }

  protected class DataStructureAccessorProvider {
    class AccessorInfo<T>(val klass: Class<T>, private val predicates: List<(ValueField) -> Boolean>) {
      /**
       * Keeps one accessor per event kind, since each kind has its own field layout.
       */
      private val accessors: MutableMap<JfrEvent, DataStructureAccessor<T>> = EnumMap(JfrEvent::class.java)

      fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>) {
        // Calling this again for the same event replaces that event's accessor.
        accessors[event] = DataStructureAccessor(klass, dataStructure, predicates)
      }

      /**
       * getValue throws NoSuchElementException if setDataStructure was never called for this
       * event.
       */
      operator fun invoke(event: JfrEvent): DataStructureAccessor<T> = accessors.getValue(event)
    }

    private val accessors: MutableList<AccessorInfo<*>> = mutableListOf()

    fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>) = accessors.forEach { it.setDataStructure(event, dataStructure) }

    /**
     * Registers the accessor so that later setDataStructure calls resolve it. An accessor created
     * after such a call has no layout for that event.
     */
    fun <T : Any> create(klass: Class<T>, predicates: List<(ValueField) -> Boolean>): AccessorInfo<T> =
      AccessorInfo(klass, predicates).also(accessors::add)
  }

  protected val accessorProvider = DataStructureAccessorProvider()

  fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>) = accessorProvider.setDataStructure(event, dataStructure)

  protected inline fun <reified T : Any> accessor(noinline predicate: (ValueField) -> Boolean): DataStructureAccessorProvider.AccessorInfo<T> =
    accessor(listOf(predicate))

  protected inline fun <reified T : Any> accessor(predicates: List<(ValueField) -> Boolean>): DataStructureAccessorProvider.AccessorInfo<T> =
    accessorProvider.create(T::class.java, predicates)

  abstract val size: Long

  abstract fun addEvent(event: JfrEvent, values: Array<Any>)

  abstract fun create(model: StreamModel,
                      progressTracker: MultipleStepsProgressTracker,
                      maybeResolvedNativeFrames: HashMap<IMCFrame, IMCFrame>,
                      ignoreNativeStacks: Boolean): EventType
}
