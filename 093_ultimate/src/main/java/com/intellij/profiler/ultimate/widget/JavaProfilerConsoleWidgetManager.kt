/*
 * Pairs each run configuration's console widget with its profiler process, keyed by configuration
 * in a project-level map. Either side may arrive first. Each setter in the binding calls
 * initProcess once both a widget and a process that passes checkProcess are present. Lookups and
 * removals compare by identity, and removing by console or by process drops the whole binding.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.registerRunningProfilerProcess
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.async.StartedExternallyProcess
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
internal class JavaProfilerConsoleWidgetManager(val scope: CoroutineScope) {

  private val myBindings: MutableMap<RunConfigurationBase<*>, MyProcessWidgetBinding> = mutableMapOf()

  fun addWidgetToConsole(configuration: RunConfigurationBase<*>, console: ConsoleView, widgetMode: WidgetMode): ConsoleView {
    val consoleWithWidget = JavaConsoleWithProfilerWidget(console, configuration, widgetMode, scope)
    // A second call for the same configuration replaces the widget, and the setter runs
    // initProcess on the new one if a process is already bound.
    myBindings.computeIfAbsent(configuration) { MyProcessWidgetBinding() }.widget = consoleWithWidget
    return consoleWithWidget
  }

  fun registerProfilerProcess(configuration: RunConfigurationBase<*>, profilerProcess: JavaProfilerProcess<*>): Boolean {
    val processWidgetBinding = myBindings.computeIfAbsent(configuration) { MyProcessWidgetBinding() }
    processWidgetBinding.profilerProcess = profilerProcess
    if (profilerProcess.targetProcess is AttachableTargetProcess) {
      @Suppress("UNCHECKED_CAST")
      registerRunningProfilerProcess(profilerProcess as JavaProfilerProcess<AttachableTargetProcess>)
    }
    // Even when this returns false for an externally started target, the process stays stored and,
    // if attachable, registered.
    return checkProcess(profilerProcess)
  }

  fun findWidget(process: JavaProfilerProcess<*>): JavaConsoleWithProfilerWidget? {
    // Returns the widget of the first binding holding this exact process instance. It returns null
    // if no binding matches or the widget isn't set yet.
    return myBindings.values.find { it.profilerProcess === process }?.widget
  }

  fun removeConsole(console: JavaConsoleWithProfilerWidget) {
    myBindings.values.removeIf { it.widget === console }
  }

  fun processDetached(process: JavaProfilerProcess<*>) {
    myBindings.values.removeIf { it.profilerProcess === process }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): JavaProfilerConsoleWidgetManager {
      return project.service()
    }

    private val LOG = logger<JavaProfilerConsoleWidgetManager>()
  }

  private inner class MyProcessWidgetBinding {
    var profilerProcess: JavaProfilerProcess<*>? = null
      set(value) {
        field = value
        val widget = widget
        if (value != null && checkProcess(value) && widget != null) {
          widget.initProcess(value)
        }
      }

    var widget: JavaConsoleWithProfilerWidget? = null
      set(value) {
        field = value
        val process = profilerProcess
        if (value != null && process != null && checkProcess(process)) {
          value.initProcess(process)
        }
      }
  }

  private fun checkProcess(profilerProcess: JavaProfilerProcess<*>): Boolean {
    // Externally started targets are rejected here, so neither setter initializes a widget with
    // them.
    if (profilerProcess.targetProcess is StartedExternallyProcess) {
      LOG.info("Profiler widget for the external process is not available at the moment")
      return false
    }
    return true
  }
}
