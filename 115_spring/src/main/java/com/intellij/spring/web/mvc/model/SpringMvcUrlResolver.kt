package com.intellij.spring.web.mvc.model

import com.intellij.ide.presentation.Presentation
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolver
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.spring.web.mvc.services.SpringMvcUtils

@Presentation(typeName = "Spring MVC", icon = "SpringApiIcons.SpringWeb")
class SpringMvcUrlResolver(private val project: Project) : HttpUrlResolver() {

  /**
   * Reads the module list on each access, so modules added later are picked up.
   */
  private val modules get() = ModuleManager.getInstance(project).modules.asSequence()

  /**
   * Each module is matched against every combination of the request path, so one request can yield
   * several targets per module.
   */
  override fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo> = modules.flatMap { module ->
    UrlPath.combinations(request.path).flatMap { path ->
      SpringMvcUtils.getMatchingUrlMappings(module, path.toStringWithStars(), path).asSequence().map { resolved ->
        object : SpringMvcUrlTargetInfo(supportedSchemes, module.name, resolved.toUrlPath()) {
          override fun resolveToPsiElement(): PsiElement? = SpringMvcUtils.getPsiDefinition(resolved)
        }
      }
    }
  }.asIterable()

  /**
   * Mappings are listed without building the Spring model, and repeated paths across modules are
   * collapsed to the first one seen.
   */
  override fun getVariants(): Iterable<UrlTargetInfo> = modules.flatMap { module ->
    SpringMvcUtils.getUrlMappingsWithoutSpringModel(module).asSequence().map { urlPath ->
      object : SpringMvcUrlTargetInfo(supportedSchemes, module.name, urlPath.toUrlPath()) {
        override fun resolveToPsiElement(): PsiElement? = SpringMvcUtils.getPsiDefinition(urlPath)
      }
    }
  }.distinctBy { it.path }.asIterable()

  class Factory : UrlResolverFactory {
    override fun forProject(project: Project): UrlResolver = SpringMvcUrlResolver(project)
  }
}
