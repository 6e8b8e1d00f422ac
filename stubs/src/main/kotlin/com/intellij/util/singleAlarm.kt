// Stand-in for the host platform: only what the parts call.
package com.intellij.util

import com.intellij.openapi.application.ModalityState

/** An alarm whose one task runs on a pooled thread after the delay. */
fun pooledThreadSingleAlarm(delay: Int, task: () -> Unit): SingleAlarm =
  SingleAlarm(Runnable { task() }, delay, ModalityState.any(), null)
