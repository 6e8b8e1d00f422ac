/*
 * The collection overload feeds each item to the single-item update.
 */
package com.intellij.profiler.ultimate.jbonlymac

interface Statistics<T> {
  fun update(item: T)
  fun update(items: Collection<T>) {
    items.forEach(this::update)
  }
}
