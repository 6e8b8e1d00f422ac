/*
 * Exposes the profiler configurations editor as a searchable settings page with the fixed id
 * profiler.jvm and no outer margin, delegating everything else to the component.
 */
package com.intellij.profiler.ultimate.settings

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.profiler.configurations.ui.EditProfilerConfigurationsComponent

internal class JVMProfilerConfigurable(val component: EditProfilerConfigurationsComponent)
  : SearchableConfigurable.Delegate(component), Configurable.NoMargin {
  override fun getId(): String {
    return "profiler.jvm"
  }
}
