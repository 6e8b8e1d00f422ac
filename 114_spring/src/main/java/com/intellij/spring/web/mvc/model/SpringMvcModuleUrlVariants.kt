/*
 * Lists a module's URL targets without building the Spring model. Each mapping found by
 * SpringMvcUtils becomes a target carrying the resolver's schemes and the module name as its
 * authority placeholder.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.openapi.module.Module
import com.intellij.spring.web.mvc.services.SpringMvcUtils

internal class SpringMvcModuleUrlVariants(private val resolver: SpringMvcUrlResolver) : (Module) -> Sequence<SpringMvcUrlTargetInfo> {
  override fun invoke(module: Module): Sequence<SpringMvcUrlTargetInfo> =
    SpringMvcUtils.getUrlMappingsWithoutSpringModel(module)
      .asSequence()
      .map { urlPath ->
        SpringMvcUrlTargetInfo(
          resolver.supportedSchemes,
          module.name,
          urlPath
        )
      }
}
