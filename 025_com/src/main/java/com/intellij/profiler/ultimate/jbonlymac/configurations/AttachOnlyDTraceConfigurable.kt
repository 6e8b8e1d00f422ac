/*
 * Settings panel that shows DTraceConfigurable's editor for the captured state's settings,
 * followed by a separator and an information-icon label. Modification checks, apply and reset all
 * go to that delegate, so the label adds nothing to what is saved.
 */
package com.intellij.profiler.ultimate.jbonlymac.configurations

import com.intellij.icons.AllIcons
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.profiler.dtrace.DTraceConfigurable
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.TitledSeparator
import com.intellij.ui.components.JBBox
import com.intellij.ui.components.JBLabel

import javax.swing.JComponent
import javax.swing.SwingConstants

class AttachOnlyDTraceConfigurable internal constructor(capturedState: JVMDTraceProfilerConfigurationState) : UnnamedConfigurable {
  internal val state = capturedState
  private val delegate = DTraceConfigurable(capturedState.settings)

  override fun createComponent(): JComponent {
    val main = delegate.createComponent()
    val onlyAttach = JBLabel(profilerMessage("dtrace.configurable.settings.only.attach"), AllIcons.General.Information, SwingConstants.LEFT)
    return JBBox.createVerticalBox().apply {
      add(main)
      add(TitledSeparator())
      add(onlyAttach)
    }
  }

  override fun isModified(): Boolean = delegate.isModified()

  override fun apply() = delegate.apply()

  override fun reset() = delegate.reset()
}
