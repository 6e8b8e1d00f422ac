// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers

/** Adds the element unless it is null. */
fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?) {
  if (element != null) add(element)
}
