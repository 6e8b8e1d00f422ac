// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers

import java.util.stream.Stream

/** The stream's only element, or null where it has none or more than one. */
fun <T> Stream<T>.getIfSingle(): T? {
  val it = iterator()
  if (!it.hasNext()) return null
  val first = it.next()
  return if (it.hasNext()) null else first
}
