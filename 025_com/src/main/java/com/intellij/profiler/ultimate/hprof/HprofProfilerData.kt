/*
 * Wraps a loaded HprofDump, with an optional load error, for the profiler UI. Without an error,
 * the view is a MemoryViewTopLevelComponent holding a class histogram tab. With one, isEmpty is
 * true and a panel's empty text shows the failure, replacing two known message prefixes with
 * clearer text. Disposal runs as a chain: the parent owns the dump, and the dump owns the view.
 */
package com.intellij.profiler.ultimate.hprof

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.ultimate.hprof.impl.HprofDump
import com.intellij.profiler.ultimate.hprof.ui.ClassHistogramPanel
import com.intellij.profiler.ultimate.hprof.ui.MemoryViewTopLevelComponent
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBPanelWithEmptyText
import org.jetbrains.annotations.Nls
import javax.swing.JComponent

internal class HprofProfilerData(
  private val hprof: HprofDump,
  private val corruptedException: Exception? = null,
) : ProfilerData {
  /**
   * True exactly when an exception was supplied, even though the dump object itself exists.
   */
  override val isEmpty: Boolean = corruptedException != null

  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent {
    // Registering before building the view ties the dump's lifetime to parent, and the view below
    // to the dump.
    Disposer.register(parent, hprof)
    return MemoryViewTopLevelComponent(project).also {
      val classHistogramPanel = ClassHistogramPanel(hprof,
                                                    project,
                                                    it)

      Disposer.register(hprof, it)
      it.addTab(classHistogramPanel, classHistogramPanel.getTable())
    }
  }

  override fun doCreateEmptyDataComponent(project: Project, parent: Disposable): JComponent =
    JBPanelWithEmptyText().apply {
      // When the exception has no localized message, only the generic failure line is shown.
      if (corruptedException != null && corruptedException.localizedMessage != null) {
        emptyText.appendLine(profilerMessage("hprof.load.error.failed.with.message"))
        emptyText.appendLine(
          clarifyExceptionMessage(corruptedException.message,
                                  corruptedException)
          ?: corruptedException.localizedMessage,
          SimpleTextAttributes.ERROR_ATTRIBUTES, null)
      }
      else
        emptyText.appendLine(profilerMessage("hprof.load.error.failed.without.message"))
    }

  /**
   * Returns null when no known prefix matches, so the caller falls back to localizedMessage; for
   * example, an IllegalArgumentException whose message starts "newLimit > capacity: " becomes the
   * corrupted-file text.
   */
  @Nls
  private fun clarifyExceptionMessage(message: String?, throwable: Throwable) =
    if (message == null) null
    else if (throwable is IllegalArgumentException && message.startsWith("newLimit > capacity: "))
      profilerMessage("hprof.load.error.fileIsCorrupted")
    else if (throwable is RuntimeException && message.startsWith("Invalid format. Got: YOURKIT_FILE_60000"))
      profilerMessage("hprof.load.error.yourkitSnapshots")
    else null
}
