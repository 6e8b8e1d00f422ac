/*
 * Resolves URL paths to Micronaut HTTP method mappings and lists known mappings as URL variants.
 * Every result is wrapped as an MnHttpUrlTargetInfo carrying the resolver's supported schemes. The
 * nested factory creates a resolver only when the Micronaut HTTP client or server library is
 * present.
 */
package com.intellij.micronaut.provider.http

import com.intellij.ide.presentation.Presentation
import com.intellij.micronaut.jam.http.MnHttpModel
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

@Presentation(typeName = MICRONAUT_HTTP, icon = "MicronautIcons.MicronautLogo")
class MnHttpUrlResolver(private val myProject: Project) : HttpUrlResolver() {
  override fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo> {
    // Every combination of the requested path is rendered via toStringWithStars and looked up
    // separately. flatMap concatenates the results without deduplicating them, so a mapping
    // matched by several combinations appears several times.
    return UrlPath.combinations(request.path).flatMap { path ->
      MnHttpModel
        .resolveUrl(myProject, path.toStringWithStars())
        .asSequence()
        .map { MnHttpUrlTargetInfo(supportedSchemes, path, it) }
    }.asIterable()
  }

  /**
   * distinctBy keeps only the first mapping per UrlPath, so mappings sharing one path, such as a
   * GET and a POST, yield a single variant.
   */
  override fun getVariants(): Iterable<UrlTargetInfo> =
    MnHttpModel.getHttpMethodMappings(myProject)
      .asSequence()
      .map { MnHttpUrlTargetInfo(supportedSchemes, mnUrlMappingToUrlPath(MnHttpUtils.getResourcePath(it)), it) }
      .distinctBy { it.path }
      .asIterable()

  class Factory : UrlResolverFactory {
    override fun forProject(project: Project): UrlResolver? =
      if (MnHttpUtils.hasHttpClientLibrary(project) || MnHttpUtils.hasHttpServerLibrary(project)) MnHttpUrlResolver(project)
      else null
  }
}

/**
 * Supplies the type name for the Presentation annotation on the resolver.
 */
@NonNls
private const val MICRONAUT_HTTP = "Micronaut HTTP"
