/*
 * Extension shorthand that interns the receiver through the given Deduplicator.
 */
package com.intellij.profiler.ultimate.util

inline fun <reified T : Any> T.deduplicate(d: Deduplicator): T {
  return d[this]
}
