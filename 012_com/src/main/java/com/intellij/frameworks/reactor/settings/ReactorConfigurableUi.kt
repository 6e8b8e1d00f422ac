/*
 * Provides the settings page for ReactorSettings. getComponent builds a DialogPanel with debugger
 * and inspection sections and keeps it in myPanel. reset, isModified and apply then delegate to
 * that panel's bound properties, so getComponent must run before any of them.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.openapi.options.ConfigurableUi
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.layout.panel
import javax.swing.JComponent

class ReactorConfigurableUi(
  private val project: Project,
  internal val settings: ReactorSettings
) : ConfigurableUi<ReactorSettings> {

  /**
   * Reading this before getComponent has run throws UninitializedPropertyAccessException.
   */
  private lateinit var myPanel: DialogPanel

  /**
   * The argument is ignored, and the panel reloads from the settings field it was bound to.
   */
  override fun reset(settings: ReactorSettings) {
    myPanel.reset()
  }

  override fun isModified(settings: ReactorSettings): Boolean {
    return myPanel.isModified()
  }

  override fun apply(settings: ReactorSettings) {
    myPanel.apply()
    // Restarting the analyzer re-runs highlighting and inspections with the newly applied values.
    DaemonCodeAnalyzer.getInstance(project).restart()
  }

  override fun getComponent(): JComponent {
    // Every call builds a fresh panel and replaces the previous one in myPanel.
    return panel {
      titledRow(ReactorCoreBundle.message("settings.debugger.panel.title"), EmptyDebuggerSection)
      // Passing this lets nested rows reach settings through configurableUi.
      row(init = StackFrameCustomizationRow(this@ReactorConfigurableUi))
      row(init = NotificationEnabledRow)
      titledRow(ReactorCoreBundle.message("setting.inspections.configuration.title"), EmptyInspectionsSection)
      row {
        checkBox(
          ReactorCoreBundle.message("setting.advanced.non.blocking.analysis"),
          AdvancedNonBlockingAnalysisEnabledProperty(settings),
          ReactorCoreBundle.message("setting.advanced.non.blocking.analysis.description")
        )
      }
    }.also { myPanel = it }
  }
}
