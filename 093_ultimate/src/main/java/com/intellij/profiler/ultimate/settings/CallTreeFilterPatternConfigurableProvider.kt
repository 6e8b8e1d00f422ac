/*
 * Supplies the settings page for call tree filter patterns, backing the shared pattern component
 * with the application-wide Java rule manager.
 */
package com.intellij.profiler.ultimate.settings

import com.intellij.openapi.options.ConfigurableProvider
import com.intellij.profiler.settings.CallTreeFilterPatternComponent

internal class CallTreeFilterPatternConfigurableProvider : ConfigurableProvider() {
  override fun createConfigurable(): CallTreeFilterPatternComponent {
    return CallTreeFilterPatternComponent(JavaRuleManager.getInstance())
  }
}
