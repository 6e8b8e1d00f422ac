/*
 * Defines a DTrace-based JVM profiler configuration that can attach to running Java processes but
 * cannot start them. The type is available only when dtraceProfilerAvailable reports true, and its
 * template state takes the type's display name. The settings panel wraps a DTraceConfigurable
 * built over the state's settings and adds an attach-only notice beneath it. Attaching passes the
 * whole state to JVMDTraceProfilerProcess.attach.
 */
package com.intellij.profiler.ultimate.jbonlymac.configurations

import com.intellij.icons.AllIcons
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.configurations.ProfilerAttacher
import com.intellij.profiler.api.configurations.ProfilerStarter
import com.intellij.profiler.dtrace.DTraceConfigurable
import com.intellij.profiler.ultimate.JavaProfilerConfigurationType
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.async.dtraceProfilerAvailable
import com.intellij.profiler.ultimate.jbonlymac.JVMDTraceProfilerProcess
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.openapi.project.Project
import com.intellij.ui.TitledSeparator
import com.intellij.ui.components.JBBox
import com.intellij.ui.components.JBLabel
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.SwingConstants

class JVMDTraceProfilerConfigurationType : JavaProfilerConfigurationType<JVMDTraceProfilerConfigurationState>() {
  override val displayName: String get() = "JVM DTrace based profiler"
  override val icon: Icon get() = AllIcons.Actions.Profile
  override val id: String get() = ID
  override fun isAvailable(): Boolean = dtraceProfilerAvailable()

  override val templateState: JVMDTraceProfilerConfigurationState get() = JVMDTraceProfilerConfigurationState
    .create(displayName)

  /**
   * The delegate is created once for each configurable, so the component and the isModified, apply
   * and reset calls all work on the same form.
   */
  override fun createConfigurable(state: JVMDTraceProfilerConfigurationState): UnnamedConfigurable = object : UnnamedConfigurable {
    private val delegate = DTraceConfigurable(state.settings)

    override fun createComponent(): JComponent {
      val main = delegate.createComponent()
      val onlyAttach = JBLabel(profilerMessage("dtrace.configurable.settings.only.attach"), AllIcons.General.Information, SwingConstants.LEFT)
      return JBBox.createVerticalBox().apply {
        add(main)
        add(TitledSeparator())
        add(onlyAttach)
      }
    }

    override fun isModified(): Boolean = delegate.isModified

    override fun apply() = delegate.apply()
    override fun reset() = delegate.reset()
  }

  override fun createAttacher(state: JVMDTraceProfilerConfigurationState): ProfilerAttacher = object : ProfilerAttacher {
    override fun attachTo(targetProcess: AttachableTargetProcess,
                          project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
      // Only JavaTargetProcess targets are supported; any other attachable process gets a rejected
      // promise instead of a thrown exception.
      if (targetProcess !is JavaTargetProcess) {
        return Promises.rejectedPromise("Internal error: Can't attach to this process")
      }
      // The third argument to attach is 10 * 1000, which is 10000.
      return JVMDTraceProfilerProcess.attach(targetProcess, state, 10 * 1000, project)
    }
  }

  /**
   * Returning null means this type gives no way to launch a process under the profiler.
   */
  override fun createStarter(state: JVMDTraceProfilerConfigurationState): ProfilerStarter? = null

  companion object {
    /**
     * This is the same string as the state's configurationTypeId, which links the type to its
     * stored state.
     */
    const val ID: String = "JVMDTraceProfilerConfiguration"
  }
}
