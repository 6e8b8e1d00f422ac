/*
 * Runs the suspending block at once in the caller's coroutine, with no waiting.
 */
package com.intellij.profiler.ui.grouping

internal suspend fun invokeAfterGroupingFinished(block: suspend () -> Unit) {
  block()
}
