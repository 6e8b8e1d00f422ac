// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress

import kotlinx.coroutines.ensureActive

fun <T> Collection<T>.forEachWithProgress(indicator: ProgressIndicator, action: (T, ProgressIndicator) -> Unit) {
  for (element in this) {
    indicator.checkCanceled()
    action(element, indicator)
  }
}

fun <T, R> Collection<T>.mapWithProgress(indicator: ProgressIndicator, action: (T, ProgressIndicator) -> R): List<R> =
  map {
    indicator.checkCanceled()
    action(it, indicator)
  }

inline fun <T> ProgressIndicator.withPushPop(action: () -> T): T {
  pushState()
  try {
    return action()
  }
  finally {
    popState()
  }
}

/** Throws the coroutine's cancellation when its job is cancelled. */
suspend fun checkCanceled() {
  kotlin.coroutines.coroutineContext.ensureActive()
}
