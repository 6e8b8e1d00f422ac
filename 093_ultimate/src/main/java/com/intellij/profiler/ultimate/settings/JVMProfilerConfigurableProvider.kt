/*
 * Creates a new JVM profiler settings page on each request, wrapping a fresh configurations editor
 * built from two fixed string arguments rather than reusing a shared instance.
 */
package com.intellij.profiler.ultimate.settings

import com.intellij.openapi.options.ConfigurableProvider
import com.intellij.profiler.configurations.ui.EditProfilerConfigurationsComponent

internal class JVMProfilerConfigurableProvider : ConfigurableProvider() {
  override fun createConfigurable(): JVMProfilerConfigurable {
    return JVMProfilerConfigurable(
      EditProfilerConfigurationsComponent(
        "Java Profiler Configuration Type",
        "procedures.profiler"
      )
    )
  }
}
