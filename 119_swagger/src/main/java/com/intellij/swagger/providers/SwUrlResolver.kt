/*
 * Connects the project's merged Swagger model to the URL resolution framework. The nested factory
 * builds one resolver per project. Each resolver reads schemes, authorities and URL declarations
 * from the model, limited to project scope, and wraps each matching declaration in an
 * SwTargetInfo. resolve expands the requested path into its combinations and looks each one up by
 * string. getVariants lists every URL the model offers. Both recompute schemes and authority hints
 * on every call instead of caching them.
 */
package com.intellij.swagger.providers

import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolver
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.psi.search.ProjectScope
import com.intellij.swagger.model.SwaggerMergedModel
import com.intellij.swagger.providers.resolve.resolveUrl
import com.intellij.swagger.providers.resolve.swUrlHttpMethods
import com.intellij.swagger.providers.resolve.swUrlMappingToUrlPath
import com.intellij.swagger.withEndingSlash
import com.intellij.swagger.withLeadingSlash

class SwUrlResolver(myProject: Project) : UrlResolver {

  private val model = SwaggerMergedModel.getInstance(myProject)
  private val projectSearchScope = ProjectScope.getProjectScope(myProject)

  class Factory : UrlResolverFactory {
    override fun forProject(project: Project): UrlResolver = SwUrlResolver(project)
  }

  override fun getAuthorityHints(): List<Authority.Exact> = model.getAuthorities(projectSearchScope)
    .map { Authority.Exact(it.authorityString) }

  /**
   * withEndingSlash is applied to each scheme string from the model before it is reported.
   */
  override fun getSupportedSchemes(): List<String> = model.getSchemes(projectSearchScope).map { it.schemaString.withEndingSlash() }

  override fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo> {
    val supportedSchemes = getSupportedSchemes()
    val authorityHints = getAuthorityHints()

    // Results from all path combinations are concatenated by flatMap with no deduplication, so one
    // declaration can appear once per combination that matches it.
    val combinations = UrlPath.combinations(request.path)
    return combinations.flatMap { url ->
      val asString = url.toStringWithStars().withLeadingSlash()
      resolveUrl(asString, projectSearchScope).map { declaration ->
        SwTargetInfo(
          supportedSchemes,
          authorityHints,
          url,
          swUrlHttpMethods(declaration),
          SwUrlResolverResolvedTarget(declaration)
        )
      }.asSequence()
    }.asIterable()
  }

  override fun getVariants(): Iterable<UrlTargetInfo> {
    val supportedSchemes = getSupportedSchemes()
    val authorityHints = getAuthorityHints()

    // Unlike resolve, which reuses the request's combination as the path, a variant's path is
    // built from the declaration's own URL string.
    return model.getAvailableUrls(projectSearchScope).asSequence().map { declaration ->
      SwTargetInfo(
        supportedSchemes,
        authorityHints,
        swUrlMappingToUrlPath(declaration.urlString),
        swUrlHttpMethods(declaration),
        SwUrlResolverVariantTarget(declaration)
      )
    }.asIterable()
  }
}
