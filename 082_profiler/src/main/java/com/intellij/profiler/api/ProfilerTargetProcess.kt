package com.intellij.profiler.api

/**
 * The process that a profiler runs against; [fullName] names it in full, [shortName] where room is short.
 */
interface ProfilerTargetProcess {
  val fullName: String

  val shortName: String
    get() = fullName

  val prettyHumanReadableNameWithoutPid: String
    get() = shortName
}
