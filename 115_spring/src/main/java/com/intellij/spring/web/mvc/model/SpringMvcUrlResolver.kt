/*
 * Turns Spring MVC mapping URLs into UrlPath segments and resolves HTTP URL requests against the
 * mappings of every module in the project. A URL is split on slashes outside ${...} placeholders,
 * and each piece becomes an Undefined, Variable or Exact segment. Resolving searches each module
 * for every combination of the requested path, and variants come from mappings found without a
 * Spring model.
 */
@file:ApiStatus.Experimental

package com.intellij.spring.web.mvc.model

import com.intellij.ide.presentation.Presentation
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlPath.PathSegment
import com.intellij.microservices.url.UrlPath.PathSegment.Exact
import com.intellij.microservices.url.UrlPath.PathSegment.Undefined
import com.intellij.microservices.url.UrlPath.PathSegment.Variable
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolver
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.utils.PlaceholderSplitEscaper
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.util.splitToTextRanges
import com.intellij.spring.web.mvc.model.mappings.UrlMappingFactory
import com.intellij.spring.web.mvc.services.SpringMvcUtils
import com.intellij.spring.web.mvc.views.UrlMappingElement
import org.jetbrains.annotations.ApiStatus

fun toUrlPath(urlPath: UrlMappingElement<*>): UrlPath {
  return toUrlPath(urlPath.url)
}

fun toUrlPath(url: String): UrlPath {
  // Only one leading slash is removed, so "/a/b" splits into "a" and "b".
  val str = url.removePrefix("/")
  return UrlPath(
    str
      .splitToTextRanges("/", ::springPropertySplitEscaper)
      .map { springUrlPathConverter(it.substring(str)) }
      .toList()
  )
}

/**
 * Lets the splitter skip slashes that sit inside a ${...} placeholder.
 */
fun springPropertySplitEscaper(input: CharSequence, pattern: String): PlaceholderSplitEscaper =
  PlaceholderSplitEscaper("\${", "}", input, pattern)

fun springUrlPathConverter(segmentStr: String): PathSegment {
  // A segment starting with $, such as a property placeholder, has no known value.
  if (segmentStr.startsWith("$")) {
    return Undefined
  }
  else {
    val substituted = UrlMappingFactory.substitutePathVariables(segmentStr)
    // If substitution yields a lone "*", the segment becomes an unnamed Variable, and any other
    // text must match exactly.
    return when (substituted) {
      "*" -> Variable(null)
      else -> Exact(substituted)
    }
  }
}

@Presentation(typeName = "Spring MVC", icon = "SpringApiIcons.SpringWeb")
class SpringMvcUrlResolver(private val project: Project) : HttpUrlResolver() {

  /**
   * Read again on each access, so both lookups see the project's current modules.
   */
  private val modules get() = ModuleManager.getInstance(project).modules.asSequence()

  /**
   * The star form of each path combination is the lookup pattern, and the sequence stays lazy
   * until iterated.
   */
  override fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo> = modules.flatMap { module ->
    UrlPath.combinations(request.path).flatMap { path ->
      SpringMvcUtils.getMatchingUrlMappings(module, path.toStringWithStars(), path).asSequence().map { resolved ->
        // the target resolves to the mapping's definition (SpringMvcUtils.getPsiDefinition)
        SpringMvcUrlTargetInfo(supportedSchemes, module.name, resolved)
      }
    }
  }.asIterable()

  /**
   * The first target per path is kept, so a path mapped in several modules appears once.
   */
  override fun getVariants(): Iterable<UrlTargetInfo> = modules.flatMap { module ->
    SpringMvcUtils.getUrlMappingsWithoutSpringModel(module).asSequence().map { urlPath ->
      SpringMvcUrlTargetInfo(supportedSchemes, module.name, urlPath)
    }
  }.distinctBy { it.path }.asIterable()

  class Factory : UrlResolverFactory {
    override fun forProject(project: Project): UrlResolver = SpringMvcUrlResolver(project)
  }
}
