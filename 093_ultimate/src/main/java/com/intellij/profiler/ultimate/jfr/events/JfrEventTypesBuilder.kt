/*
 * Finds where wanted fields sit in each JFR event type's value array, so typed values can be read
 * from raw event records. Subclasses declare accessors through accessor(), and each one is
 * registered with a shared provider. setDataStructure then builds a per-event index for every
 * registered accessor. Invoking an accessor with an event gives an indexer that reads from value
 * arrays. create turns the collected events into JfrEvents.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.openapi.diagnostic.Logger
import com.intellij.profiler.ultimate.jfr.MultipleStepsProgressTracker
import java.util.EnumMap
import java.util.HashMap
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.flightrecorder.parser.ValueField

typealias ValueFieldPredicate = (ValueField) -> Boolean

abstract class JfrEventTypesBuilder {
  open fun isCpuEvent(): Boolean = true
  abstract fun addEvent(event: JfrEvent, values: Array<Any?>)

  // Registers accessors that locate fields in each event's data structure
  protected val accessorProvider = DataStructureAccessorProvider()

  /**
   * This must be called for an event before any accessor is invoked with it, and accessors created
   * after this call never get this event's structure.
   */
  open fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>) =
    accessorProvider.setDataStructure(event, dataStructure)

  protected inline fun <reified T> accessor(noinline predicate: ValueFieldPredicate) =
    accessorProvider.create(T::class.java, listOf(predicate))

  protected inline fun <reified T> accessor(predicates: List<ValueFieldPredicate>) =
    accessorProvider.create(T::class.java, predicates)

  class DataStructureAccessor<T>(
    private val klass: Class<T>,
    private val dataStructure: List<ValueField>,
    predicates: List<ValueFieldPredicate>
  ) {
    // Predicates are tried in order, and the first that matches a field wins. For example, if the
    // first matches nothing (-1) and the second matches field 3, idx is 3. An empty predicate list
    // or no match leaves -1.
    private val idx: Int = predicates.fold(-1) { idx, pred ->
      if (idx < 0) dataStructure.indexOfFirst(pred::invoke)
      else idx
    }

    operator fun get(values: Array<out Any?>): T? {
      if (idx == -1) {
        Logger.getInstance(DataStructureAccessor::class.java).warn(
          "there is no one field in dataStructure that satisfy given predicates\ndataStructure: ${dataStructure.joinToString { it.identifier }}"
        )

        return null
      }

      // Throws ClassCastException if the value at idx is not a klass, while a null value gives
      // null.
      return klass.cast(values[idx])
    }
  }

  protected class DataStructureAccessorProvider {
    private val accessors = mutableListOf<AccessorInfo<*>>()

    fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>) =
      accessors.forEach { it.setDataStructure(event, dataStructure) }

    fun <T> create(klass: Class<T>, predicates: List<ValueFieldPredicate>): AccessorInfo<T> =
      AccessorInfo(klass, predicates).also(accessors::add)

    class AccessorInfo<T>(private val klass: Class<T>, private val predicates: List<ValueFieldPredicate>) {
      private val accessors = EnumMap<JfrEvent, DataStructureAccessor<T>>(JfrEvent::class.java)

      fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>) {
        accessors[event] = DataStructureAccessor(klass, dataStructure, predicates)
      }

      // getValue throws if setDataStructure was never called for this event.
      operator fun invoke(event: JfrEvent): DataStructureAccessor<T> = accessors.getValue(event)
    }
  }

  data class Context(
    val maybeResolvedNativeFrames: HashMap<IMCFrame, IMCFrame>,
    val ignoreNativeStacks: Boolean,
    val wallClockIntervalMs: Double?,
    val hasFakeNativeEvents: Boolean
  )

  abstract fun create(progressTracker: MultipleStepsProgressTracker, context: Context): JfrEvents

  abstract val allFrames: Set<IMCFrame>
  abstract val size: Long
}
