/*
 * Action that takes a thread dump of a running Java process and shows it as a new tab in the
 * profiler tool window. Subclasses supply the target process. On a pooled thread, the dump is
 * fetched through JavaProcessMonitor and parsed into ThreadState entries. The ThreadDumpPanel is
 * then built on the EDT. Any failure during connecting or parsing shows a sticky error naming the
 * process.
 */
package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.diagnostic.ThreadDumper
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.monitor.JavaProcessMonitor
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.threadDumpParser.ThreadDumpParser
import com.intellij.threadDumpParser.ThreadState
import com.intellij.unscramble.ThreadDumpPanel
import com.intellij.util.text.DateFormatUtil
import java.io.StringWriter
import java.lang.management.ThreadInfo

abstract class DumpThreads : DumbAwareAction({ profilerMessage("ui.profiler.welcome.screen.charts.dumpThreads") }) {

  override fun actionPerformed(e: AnActionEvent) {
    // With no project or no process, the action silently does nothing.
    val project = e.project ?: return

    val process = getJavaProcess(e) ?: return

    ApplicationManager.getApplication().executeOnPooledThread {
      // The list is whatever connect returns after running parseThreadDump on the monitor.
      val list = try {
        JavaProcessMonitor.connect(process.pid, ::parseThreadDump)
      } catch (exception: Throwable) {
        ProfilerManager.showStickyError(profilerMessage("ui.profiler.welcome.screen.processes.get.thread.dump.error", process.fullName), project)
        return@executeOnPooledThread
      }
      ApplicationManager.getApplication().invokeLater {
        val dumpPanel = ThreadDumpPanel(project, ConsoleViewImpl(project, true), DefaultActionGroup(), list)
        // The tab title joins the short process name with the local time the tab is shown, not the
        // time of capture.
        val dumpTime = DateFormatUtil.formatDateTime(System.currentTimeMillis())
        ProfilerToolWindowManager.getInstance(e.project!!).addTab(dumpPanel, profilerMessage("ui.profiler.welcome.screen.threads.tab.text", "${process.shortName} $dumpTime"))
      }
    }
  }

  abstract fun getJavaProcess(e: AnActionEvent): JavaTargetProcess?

}

/**
 * First asks for all threads with locked monitors and synchronizers. If that throws, it falls back
 * to getThreadInfo over every thread id with unlimited stack depth, which carries no lock data.
 * Threads are sorted and written out in ThreadDumper's text form. That text is then parsed back so
 * ThreadDumpPanel receives ThreadState objects.
 */
private fun parseThreadDump(monitor: JavaProcessMonitor): List<ThreadState> {
  var threads: Array<ThreadInfo>
  try {
    threads = monitor.threadBean.dumpAllThreads(true, true)
  } catch (ignore: Throwable) {
    threads = monitor.threadBean.getThreadInfo(monitor.threadBean.allThreadIds, Int.MAX_VALUE)
  }
  ThreadDumper.sort(threads)
  val writer = StringWriter()
  for (threadInfo in threads) {
    ThreadDumper.dumpThreadInfo(threadInfo, writer)
  }
  return ThreadDumpParser.parse(writer.toString())
}
