/*
 * Registers the Swagger codegen run configuration type with a fixed id, a localized name and
 * description, and an icon that is loaded only when first needed. The platform calls
 * createTemplateConfiguration to get the template for new configurations, and the companion looks
 * up the registered type instead of building a new one.
 */
package com.intellij.swagger.codegen

import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.SimpleConfigurationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NotNullLazyValue
import com.intellij.swagger.SwaggerBundle
import icons.SwaggerIcons

class SwaggerCodegenConfigurationType : SimpleConfigurationType(
  /* id = */ "SwaggerCodegen",
  /* displayName = */ SwaggerBundle.message("run.configuration.codegen.display.name"),
  /* description = */ SwaggerBundle.message("run.configuration.codegen.type.description"),
  /* icon = */ NotNullLazyValue.createValue { SwaggerIcons.Swagger }
), ConfigurationType {
  override fun createTemplateConfiguration(project: Project): RunConfiguration {
    // The template starts with an empty name; the producer or the user sets a real one later.
    return SwaggerCodegenRunConfiguration(project, this, "")
  }

  companion object {
    val instance: SwaggerCodegenConfigurationType
      get() = ConfigurationTypeUtil.findConfigurationType(SwaggerCodegenConfigurationType::class.java)
  }
}
