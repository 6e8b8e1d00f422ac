/*
 * Registers per-project persistent settings stored in swagger-settings.xml, holding a
 * SwaggerSettingsState that starts empty.
 */
package com.intellij.swagger.settings

import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

@State(name = "SwaggerSettings", storages = [Storage("swagger-settings.xml")])
class SwaggerSettings : SimplePersistentStateComponent<SwaggerSettingsState>(SwaggerSettingsState()) {
  companion object {
    /**
     * Resolved through the project's service container, so callers share one instance per project.
     */
    fun getInstance(project: Project): SwaggerSettings = project.service()
  }
}
