/*
 * Lists the two profiler running modes, RUN and ATTACH.
 */
package com.intellij.profiler.statistics

enum class StatisticsProfilerRunningMode {
  RUN,
  ATTACH
}
