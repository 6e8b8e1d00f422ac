/*
 * Builds a read-only summary tab for a heap snapshot. A console view shows the formatted totals at
 * once. A pooled thread then walks the snapshot's threads and adds each one's header and stack
 * frames. After each thread, the accumulated text is copied and handed to the UI thread, which
 * clears the console and reprints everything, so the view grows thread by thread.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.util.ui.components.BorderLayoutPanel

import javax.swing.JComponent

class SummarySnapshotPanel<T : MuiType, I : MuiInstance>(val snapshot: MuiSnapshot<T, I>,
                                                         val project: Project,
                                                         val disposable: Disposable)

  : BorderLayoutPanel(), MemoryViewComponentTab {

  init {
    val panel = ConsoleViewImpl(project, true)
    // Tying the console to the given disposable releases it when the owning disposable is
    // disposed.
    Disposer.register(disposable, panel)
    add(panel.component)
    val text = StringBuilder()
    // Each count uses the %,d pattern, so numbers print with locale grouping separators, for
    // example 1234567 as 1,234,567 in an English locale.
    text.append(String.format(profilerMessage("hprof.tab.summary.bytes") + ": %,d", snapshot.totalBytes)).append('\n')
    text.append(String.format(profilerMessage("hprof.tab.summary.classes") + ": %,d", snapshot.typeCount)).append('\n')
    text.append(String.format(profilerMessage("hprof.tab.summary.instances") + ": %,d", snapshot.totalInstances - snapshot.typeCount)).append('\n')
    text.append(String.format(profilerMessage("hprof.tab.summary.classloaders") + ": %,d", snapshot.classLoaderCount)).append('\n')
    text.append(String.format(profilerMessage("hprof.tab.summary.roots") + ": %,d", snapshot.rootCount)).append('\n')
    text.append('\n')
    panel.print(text.toString(), ConsoleViewContentType.NORMAL_OUTPUT)
    // This loading notice stays only until the first thread is processed, because every update
    // clears the console before reprinting.
    panel.print(profilerMessage("hprof.tab.summary.thread.loading"), ConsoleViewContentType.NORMAL_OUTPUT)
    panel.scrollTo(0)
    ApplicationManager.getApplication().executeOnPooledThread {
      snapshot.getThreads().forEach { thread ->
        if (thread.name.isEmpty()) {
          text.append(profilerMessage("hprof.tab.summary.thread", thread.tid)).append('\n')
        }
        else {
          text.append(profilerMessage("hprof.tab.summary.threadWithName", thread.name, thread.tid)).append('\n')
        }
        thread.frames.forEach { frame ->
          text.append("\t").append(frame).append('\n')
        }
        text.append('\n')
        // A copy is taken here because the builder keeps growing on the pooled thread while the
        // queued UI task runs later.
        val current = text.toString()
        ApplicationManager.getApplication().invokeLater {
          panel.clear()
          panel.print(current, ConsoleViewContentType.NORMAL_OUTPUT)
          panel.scrollTo(0)
        }
      }
    }
  }

  override fun getTabName(): String {
    return profilerMessage("hprof.tab.summary")
  }

  override fun createCenterComponent(): SummarySnapshotPanel<T, I> {
    return this
  }

  override fun createRightComponent(): JComponent? {
    return null
  }
}
