/*
 * Application-wide persistent store for shared profiler UI options, saved to profiler.xml under
 * the tools settings category.
 */
package com.intellij.profiler

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

@State(
  name = "CommonProfilerUISettings",
  storages = [Storage("profiler.xml")],
  category = SettingsCategory.TOOLS
)
class CommonProfilerUISettings : SimplePersistentStateComponent<CommonProfilerUiOptions>(CommonProfilerUiOptions()) {

  companion object {
    val instance: CommonProfilerUISettings
      /**
       * The service is looked up on every access. Without JvmName, this getter would compile to
       * getInstance() and clash with the function below.
       */
      @JvmName("instance") get() = ApplicationManager.getApplication().getService(CommonProfilerUISettings::class.java)

    fun getInstance(): CommonProfilerUISettings = instance
  }
}
