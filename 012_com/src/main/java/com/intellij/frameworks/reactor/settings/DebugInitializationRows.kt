/*
 * Builds the debug-initialization part of the settings form as a function applied to a Row. It
 * adds a label row and three radio rows for HOOKS, AGENT and NONE, all bound through one button
 * group to settings.debugInitializationType, which is reached via parent.configurableUi. Each of
 * these rows is enabled only while the debug checkbox passed in is selected.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.layout.CellBuilder
import com.intellij.ui.layout.Row
import com.intellij.ui.layout.buttonGroup
import com.intellij.ui.layout.enableIf
import com.intellij.ui.layout.selected

/**
 * Implementing (Row) -> Unit lets an instance be passed directly as a row's init block.
 */
internal class DebugInitializationRows(
  private val parent: StackFrameCustomizationRow,
  private val debugCheckBox: CellBuilder<JBCheckBox>
) : (Row) -> Unit {

  override fun invoke(rowBuilder: Row) {
    rowBuilder.row(init = InitializationMethodLabelRow).enableIf(debugCheckBox.selected)
    // The group selects the radio whose value matches the property, and on apply it writes the
    // chosen value back to the property.
    rowBuilder.buttonGroup(parent.configurableUi.settings::debugInitializationType) {
      row {
        radioButton(
          ReactorCoreBundle.message("settings.initialization.method.hooks"),
          DebugInitializationType.HOOKS
        )
        row(init = HooksDetailsLinkRow)
      }.enableIf(debugCheckBox.selected)
      row {
        radioButton(
          ReactorCoreBundle.message("settings.initialization.method.agent"),
          DebugInitializationType.AGENT
        )
        row(init = AgentDetailsLinkRow)
        row(init = AgentCommentRow)
        // The nested checkbox is bound to isDebugImpossibleNotificationsEnabled and follows the
        // AGENT row's enabled state.
        row {
          checkBox(
            ReactorCoreBundle.message("settings.initialization.method.agent.problem.notification"),
            parent.configurableUi.settings::isDebugImpossibleNotificationsEnabled
          )
        }
      }.enableIf(debugCheckBox.selected)
      row {
        radioButton(
          ReactorCoreBundle.message("settings.initialization.method.none"),
          DebugInitializationType.NONE
        )
      }.enableIf(debugCheckBox.selected)
    }
  }
}
