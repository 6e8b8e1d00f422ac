/*
 * Resolves URLs to Micronaut management endpoint methods and lists them as URL variants. The
 * factory creates a resolver only for projects that have the management library. resolve expands
 * the requested path into its combinations and matches each one in starred form against the
 * management model. getVariants turns each endpoint method's resource path into a target and keeps
 * one target per path.
 */
package com.intellij.micronaut.provider.management

import com.intellij.ide.presentation.Presentation
import com.intellij.micronaut.jam.management.MnManagementModel
import com.intellij.micronaut.provider.url.mnUrlMappingToUrlPath
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolver
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.NonNls
import kotlin.streams.asSequence

@NonNls
private const val MICRONAUT_MANAGEMENT = "Micronaut Management"

@Presentation(typeName = MICRONAUT_MANAGEMENT, icon = "MicronautIcons.MicronautLogo")
class MnManagementUrlResolver(private val myProject: Project) : HttpUrlResolver() {

  class Factory : UrlResolverFactory {
    override fun forProject(project: Project): UrlResolver? {
      if (!MnManagementUtils.hasManagementLibrary(project)) return null

      return MnManagementUrlResolver(project)
    }
  }

  /**
   * Results are flattened across all path combinations. A method that matches several combinations
   * therefore appears once for each of them.
   */
  override fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo> =
    UrlPath.combinations(request.path).flatMap { urlPath ->
      MnManagementModel.resolveUrl(myProject, urlPath.toStringWithStars()).asSequence().map { MnManagementUrlTargetInfo(supportedSchemes, urlPath, it) }
    }.asIterable()

  /**
   * distinctBy keeps the first method for each path, so two methods sharing a path yield a single
   * variant.
   */
  override fun getVariants(): Iterable<UrlTargetInfo> =
    MnManagementModel.getEndpointMethods(myProject)
      .asSequence()
      .map { MnManagementUrlTargetInfo(
        supportedSchemes,
        mnUrlMappingToUrlPath(MnManagementUtils.getResourcePath(it)),
        it) }
      .distinctBy { it.path }
      .asIterable()
}
