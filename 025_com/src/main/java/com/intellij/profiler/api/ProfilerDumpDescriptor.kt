/*
 * Describes a saved profiler dump and counts how many holders have it open. The count starts at
 * one, markOpened raises it and release adjusts it. Any count at or below zero counts as closed.
 */
package com.intellij.profiler.api

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.actions.ImportProfilerResultAction
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

data class ProfilerDumpDescriptor(
  private val project: Project,
  @NlsSafe val name: String,
  val time: Date,
  val file: File,
  val parserProvider: ProfilerDumpParserProvider?,
  private var openCounter: AtomicInteger = AtomicInteger(1),
) {
  @JvmOverloads
  fun open(onComplete: Runnable? = null) {
    ImportProfilerResultAction.importProfilerDump(project, this, onComplete)
  }

  internal fun isClosed(): Boolean = openCounter.get() <= 0
  fun markOpened() {
    openCounter.incrementAndGet()
  }

  fun release() {
    // The count is updated before old dumps are cleared, so that cleanup runs against the new
    // count.
    openCounter.updateAndGet(DecrementOpenCount)
    ProfilerDumpManager.getInstance(project).removeOldDumps()
  }

  fun remove() {
    ProfilerDumpManager.getInstance(project).removeDump(this)
  }
}
