/*
 * Shows a heap snapshot's summary as plain text in a console view: totals for bytes, classes,
 * instances, class loaders and roots, followed by each thread's stack. The constructor prints the
 * totals and a loading line at once, then a pooled thread walks the snapshot's threads and appends
 * each one's frames to the same builder. After each thread it hands a copy of the whole text so
 * far to the UI thread, which clears the console and prints it again. The panel is its own center
 * component and has no right component.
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

class SummarySnapshotPanel<T : MuiType, I : MuiInstance>(val snapshot: MuiSnapshot<T, I>, val project: Project, val disposable: Disposable) :
  BorderLayoutPanel(), MemoryViewComponentTab {
  override fun getTabName() = profilerMessage("hprof.tab.summary")

  override fun createRightComponent(): JComponent? = null

  override fun createCenterComponent(): SummarySnapshotPanel<T, I> = this

  init {
    val panel = ConsoleViewImpl(project, true)
    // The console is disposed together with the supplied disposable.
    Disposer.register(disposable, panel)
    add(panel.component)
    val text = StringBuilder()
    text.appendln((profilerMessage("hprof.tab.summary.bytes") + ": %,d").format(snapshot.totalBytes))
    text.appendln((profilerMessage("hprof.tab.summary.classes") + ": %,d").format(snapshot.typeCount))
    // The instance count shown excludes the type count: 1,000 total instances and 50 types print
    // as 950.
    text.appendln((profilerMessage("hprof.tab.summary.instances") + ": %,d").format(snapshot.totalInstances - snapshot.typeCount))
    text.appendln((profilerMessage("hprof.tab.summary.classloaders") + ": %,d").format(snapshot.classLoaderCount))
    text.appendln((profilerMessage("hprof.tab.summary.roots") + ": %,d").format(snapshot.rootCount))
    text.appendln()
    panel.print(text.toString(), ConsoleViewContentType.NORMAL_OUTPUT)
    // The loading line is printed but never added to the builder, so the first reprint from the
    // background loop removes it; with no threads it stays.
    panel.print(profilerMessage("hprof.tab.summary.thread.loading"), ConsoleViewContentType.NORMAL_OUTPUT)
    panel.scrollTo(0)
    ApplicationManager.getApplication().executeOnPooledThread {
      for (thread in snapshot.threads) {
        // A thread with an empty name is listed by its tid alone.
        if (thread.name.isEmpty())
          text.appendln(profilerMessage("hprof.tab.summary.thread", thread.tid))
        else
          text.appendln(profilerMessage("hprof.tab.summary.threadWithName", thread.name, thread.tid))
        for (frame in thread.frames) {
          text.append("\t")
          text.appendln(frame)
        }
        text.appendln()
        // The string is copied here because the pooled thread keeps appending to the builder while
        // the UI thread prints this copy.
        val output = text.toString()
        ApplicationManager.getApplication().invokeLater {
          panel.clear()
          panel.print(output, ConsoleViewContentType.NORMAL_OUTPUT)
          // Each reprint returns to the top, so the view does not jump as stacks are added.
          panel.scrollTo(0)
        }
      }
    }
  }
}
