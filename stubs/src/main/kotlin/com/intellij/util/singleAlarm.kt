// Stand-in for the host platform: only what the parts call.
package com.intellij.util

/** An alarm whose one task runs on a pooled thread after the delay. */
fun pooledThreadSingleAlarm(delay: Int, task: () -> Unit): SingleAlarm =
  SingleAlarm(Runnable { task() }, delay, null, Alarm.ThreadToUse.POOLED_THREAD)
