/*
 * Wraps a loaded heap dump, plus any exception from loading it, as profiler data that builds
 * either a memory view with a class histogram tab or an error panel. Both builders register the
 * dump under the caller's parent, so the dump is disposed along with whichever component is shown.
 */
package com.intellij.profiler.ultimate.hprof

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.impl.HprofDump
import com.intellij.profiler.ultimate.hprof.ui.ClassHistogramPanel
import com.intellij.profiler.ultimate.hprof.ui.MemoryViewTopLevelComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBPanelWithEmptyText
import org.jetbrains.annotations.Nls
import javax.swing.JComponent

internal class HprofProfilerData(private val hprof: HprofDump,
                                 private val corruptedException: Exception? = null) : ProfilerData {
  /**
   * The data counts as empty only when a loading exception was given, which sends the caller to
   * the error panel.
   */
  private val isEmpty = corruptedException != null

  override fun isEmpty() = isEmpty

  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent {
    Disposer.register(parent, hprof)
    val component = MemoryViewTopLevelComponent(project)
    hprof.apply {
      val classHistogramPanel = ClassHistogramPanel(hprof, project, component)
      // Inside apply, this is the dump, so the view is disposed with the dump, which in turn is
      // disposed with parent.
      Disposer.register(this, component)
      component.addTab(classHistogramPanel, classHistogramPanel.table)
    }
    return component
  }

  override fun doCreateEmptyDataComponent(project: Project, parent: Disposable): JComponent {
    Disposer.register(parent, hprof)
    val emptyText = JBPanelWithEmptyText()
    // Without a message, only a generic failure line is shown. Otherwise a header is followed by
    // the clarified text, or the raw message, in error style.
    when (val errorMessage = corruptedException?.localizedMessage) {
      null -> emptyText.emptyText.appendLine(profilerMessage("hprof.load.error.failed.without.message"))
      else -> emptyText.emptyText.run {
        appendLine(profilerMessage("hprof.load.error.failed.with.message"))
        appendLine(corruptedException.clarifyExceptionMessage() ?: errorMessage, SimpleTextAttributes.ERROR_ATTRIBUTES, null)
      }
    }
    return emptyText
  }

  @Nls
  private fun Throwable.clarifyExceptionMessage() = when {
    message == null -> null
    this is java.lang.IllegalArgumentException && message!!.startsWith("newLimit > capacity: ") -> profilerMessage("hprof.load.error.fileIsCorrupted")
    this is RuntimeException && message!!.startsWith("Invalid format. Got: YOURKIT_FILE_60000") -> profilerMessage("hprof.load.error.yourkitSnapshots")
    else -> null
  }
}
