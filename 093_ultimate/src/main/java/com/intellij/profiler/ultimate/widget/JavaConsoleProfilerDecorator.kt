/*
 * Adds a profiler widget to Java run consoles when the registry flag is on and the run uses the
 * default Run executor. In every other case the console is returned unchanged.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.execution.Executor
import com.intellij.execution.application.JavaConsoleDecorator
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.util.registry.Registry

class JavaConsoleProfilerDecorator : JavaConsoleDecorator() {

  override fun decorateConsole(console: ConsoleView, runConfiguration: RunConfigurationBase<*>, executor: Executor): ConsoleView {
    if (Registry.`is`("profiler.widget.in.run.console") && executor is DefaultRunExecutor) {
      val widgetManager = JavaProfilerConsoleWidgetManager.getInstance(runConfiguration.project)
      // The console that the widget manager returns, built in RUN mode, replaces the original
      // console.
      return widgetManager.addWidgetToConsole(runConfiguration, console, WidgetMode.RUN)
    }

    return console
  }

}
