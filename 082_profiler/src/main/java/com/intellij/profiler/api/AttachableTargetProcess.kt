/*
 * A profiling target identified by a process id, which the attach registry uses as its key.
 */
package com.intellij.profiler.api

interface AttachableTargetProcess : ProfilerTargetProcess {
  val pid: Int
}
