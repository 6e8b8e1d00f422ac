/*
 * Reads the OS pid of the process behind the event's run content descriptor. It returns -1 when
 * the event, descriptor or handler is missing, when the handler is not a BaseProcessHandler, or
 * when pid() is unsupported.
 */
@file:JvmName("RunCaptureMemorySnapshotKt")

package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.execution.process.BaseProcessHandler
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.LangDataKeys

fun getProcessPid(e: AnActionEvent?): Int {
  val runContentDescriptor = e?.getData(LangDataKeys.RUN_CONTENT_DESCRIPTOR)
  val process = (runContentDescriptor?.processHandler as? BaseProcessHandler<*>)?.process
  return try {
    process?.pid()?.toInt() ?: -1
  } catch (ignored: UnsupportedOperationException) {
    -1
  }
}
