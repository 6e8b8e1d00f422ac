/*
 * Resolves URL paths to JAX-RS resource methods, and lists those methods as URL variants, across
 * every module of the project. resolve expands the requested path into its combinations. It
 * queries the model per module with each combination rendered with stars, and wraps every hit with
 * the combination that produced it. getVariants instead gathers server methods from each module's
 * scope, including dependencies and libraries, and converts their resource paths.
 */
package com.intellij.ws.rest.providers

import com.intellij.ide.presentation.Presentation
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolver
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.ws.rest.model.jam.RSJamModel
import com.intellij.ws.rest.model.jam.rsUrlMappingToUrlPath
import com.intellij.ws.rest.utils.RSUtils
import kotlin.collections.asSequence
import kotlin.streams.asSequence

@Presentation(typeName = "JAX RESTful Web Services")
class RSHttpUrlResolver(private val myProject: Project) : HttpUrlResolver() {
  override fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo> =
    ModuleManager.getInstance(myProject).modules
      .asSequence()
      .flatMap { module ->
        UrlPath.combinations(request.path)
          .flatMap { path ->
            RSJamModel.resolvePaths(module, path.toStringWithStars()).asSequence().map { resolved ->
              RSUrlTargetInfo(supportedSchemes, path, resolved)
            }
          }
      }
      .asIterable()

  /**
   * Scopes of several modules can include the same dependency, so a method may be found more than
   * once; distinctBy keeps only the first target seen for each path.
   */
  override fun getVariants(): Iterable<UrlTargetInfo> =
    ModuleManager.getInstance(myProject).modules
      .asSequence()
      .flatMap { module ->
        RSJamModel.getServerPsiMethodPaths(module.project, module.getModuleWithDependenciesAndLibrariesScope(true))
          .asSequence()
          .map { rsHttpMethod ->
            val urlPath = rsUrlMappingToUrlPath(RSUtils.getResourcePath(rsHttpMethod))
            RSUrlTargetInfo(supportedSchemes, urlPath, rsHttpMethod)
          }
      }
      .distinctBy { urlTargetInfo -> urlTargetInfo.path }
      .asIterable()

  class Factory : UrlResolverFactory {
    override fun forProject(project: Project): UrlResolver? {
      // With no REST library in the project, no resolver is created.
      if (!RSUtils.hasRestLibrary(project)) return null
      return RSHttpUrlResolver(project)
    }
  }
}
