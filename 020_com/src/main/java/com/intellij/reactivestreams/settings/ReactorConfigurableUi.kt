/*
 * Builds a settings panel whose controls are bound to properties of ReactiveStreamsSettings, and
 * hands reset, modification checks and apply to that panel. getComponent creates the panel and
 * stores it in myPanel, so it must run before reset, isModified or apply. Applying writes the
 * bound values and then restarts code analysis for the project.
 */
package com.intellij.reactivestreams.settings

import com.intellij.frameworks.reactor.settings.DebugInitializationType
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.options.ConfigurableUi
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.ui.layout.buttonGroup
import com.intellij.ui.layout.enableIf
import com.intellij.ui.layout.panel
import com.intellij.ui.layout.selected
import javax.swing.JComponent

class ReactorConfigurableUi(private val project: Project,
                            private val settings: ReactiveStreamsSettings) : ConfigurableUi<ReactiveStreamsSettings> {

  /**
   * Set only at the end of getComponent; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var myPanel: DialogPanel

  /**
   * The argument is ignored; the panel reloads from the settings instance given to the
   * constructor.
   */
  override fun reset(settings: ReactiveStreamsSettings) {
    myPanel.reset()
  }


  override fun isModified(settings: ReactiveStreamsSettings): Boolean {
    return myPanel.isModified()
  }


  override fun apply(settings: ReactiveStreamsSettings) {
    myPanel.apply()
    // Runs after the panel has stored its values, so the restarted analysis sees the new settings.
    DaemonCodeAnalyzer.getInstance(project).restart()
  }

  /**
   * Each call builds a fresh panel and replaces myPanel, so later reset and apply calls act on the
   * latest one.
   */
  override fun getComponent(): JComponent = panel {
    titledRow(ReactiveStreamsBundle.message("settings.debugger.panel.title"), EmptyDebuggerSection)
    row {
      // Its selected state turns on or off the initialization rows below through enableIf.
      val debugCheckBox = checkBox(ReactiveStreamsBundle.message("settings.is.stack.frame.customization.enabled.field"),
                                   settings::isStackFrameCustomizationEnabled)
      row {
        row(init = InitializationMethodLabelRow).enableIf(debugCheckBox.selected)
        // On apply, the value of the chosen radio button is written to debugInitializationType.
        buttonGroup(settings::debugInitializationType) {
          row {
            radioButton(ReactiveStreamsBundle.message("settings.initialization.method.hooks"), DebugInitializationType.HOOKS)
            row(init = HooksDetailsLinkRow)
          }.enableIf(debugCheckBox.selected)
          row {
            radioButton(ReactiveStreamsBundle.message("settings.initialization.method.agent"), DebugInitializationType.AGENT)
            row(init = AgentDetailsLinkRow)
            row(init = AgentCommentRow)
            row { checkBox(ReactiveStreamsBundle.message("settings.initialization.method.agent.problem.notification"),
                           settings::isDebugImpossibleNotificationsEnabled) }
          }.enableIf(debugCheckBox.selected)
          row {
            radioButton(ReactiveStreamsBundle.message("settings.initialization.method.none"), DebugInitializationType.NONE)
          }.enableIf(debugCheckBox.selected)
        }
      }
    }
    row(init = NotificationEnabledRow)
    titledRow(ReactiveStreamsBundle.message("setting.inspections.configuration.title"), EmptyInspectionsSection)
    row { checkBox(ReactiveStreamsBundle.message("setting.advanced.non.blocking.analysis"), settings::isAdvancedNonBlockingAnalysisEnabled,
                   comment = ReactiveStreamsBundle.message("setting.advanced.non.blocking.analysis.description")) }
  }.also { myPanel = it }
}
