package com.intellij.profiler.ultimate.hprof.ui

/**
 * The panel's top-level rows, unwrapped: the objects it shows, in order.
 */
internal class ObjectViewElementsIterator(model: ObjectTreeTableModel) : Iterator<Any> {
  private val rows = model.objects.iterator()

  override fun hasNext(): Boolean = rows.hasNext()

  override fun next(): Any = rows.next().value ?: Unit
}
