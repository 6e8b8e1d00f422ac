/*
 * Turns one resolved mapping into a URL target. It reuses the resolver's schemes and names the
 * authority placeholder after the module fixed at construction.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.openapi.module.Module
import com.intellij.spring.web.mvc.views.UrlMappingElement

internal class SpringMvcResolvedMappingTarget(
  private val resolver: SpringMvcUrlResolver,
  private val module: Module
) : (UrlMappingElement<*>) -> SpringMvcUrlTargetInfo {
  override fun invoke(resolved: UrlMappingElement<*>): SpringMvcUrlTargetInfo {
    return SpringMvcUrlTargetInfo(resolver.supportedSchemes, module.name, resolved)
  }
}
