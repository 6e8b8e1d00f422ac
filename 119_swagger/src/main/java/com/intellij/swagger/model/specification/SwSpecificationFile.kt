/*
 * Base model for a parsed specification file: subclasses supply the scheme, authority and
 * definition lists, and this class derives URLs and endpoints from them. URLs start from rawUrls,
 * the entries found under the paths key. When basePaths is non-empty, every raw URL is combined
 * with every base path. Endpoints are then built from each URL's supported operations, and the
 * definitions, parameters and responses lists are joined for local lookups.
 */
package com.intellij.swagger.model.specification

import com.fasterxml.jackson.annotation.JsonIgnore
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.buildUrlFromSegments
import com.intellij.swagger.createPointer
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwModelBase
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.light.SwLightSpecificationUrl

abstract class SwSpecificationFile(override val psiPointer: SmartPsiElementPointer<out PsiElement>?) : SwModelBase, SwElementWithPointer {

  abstract val specificationType: SpecificationType

  abstract val schemes: List<SwSchema>

  abstract val authorities: List<SwAuthority>

  @get:JsonIgnore
  abstract val definitions: List<SwDefinition>

  @get:JsonIgnore
  abstract val parameters: List<SwDefinition>

  @get:JsonIgnore
  abstract val responses: List<SwDefinition>

  /**
   * Null when there is no pointer, when its element is gone or invalid, or when it points to
   * something other than a whole file.
   */
  final override val navigationElement: PsiFile? get() {
    val psiElement = psiPointer?.element
    return if (psiElement is PsiFile && psiElement.isValid) psiElement else null
  }

  override val urls: List<SwUrl> get() = prependBasePathsIfAny()

  /**
   * Operations without a navigation element are dropped, so a URL whose operations all lack one
   * adds no endpoints.
   */
  override val endpoints: List<SwEndpoint> get() {
    return urls.flatMap { swUrl ->
      swUrl.supportedOperations.mapNotNull { swOperation ->
        swOperation.navigationElement?.let { psiElement ->
          SpecificationEndpoint(swUrl.urlString, swOperation.httpMethod, psiElement.createPointer())
        }
      }
    }.toList()
  }

  override val allLocalObjectDefinitions: List<SwDefinition> get() = definitions + parameters + responses

  private fun prependBasePathsIfAny(): List<SwUrl> {
    val computedBasePaths = basePaths
    // With no base paths, the raw URLs are returned unchanged, without the light wrapper.
    if (computedBasePaths.isEmpty()) {
      return rawUrls
    }
    // Builds the cross product, grouped by raw URL: two raw URLs and three base paths give up to
    // six URLs. Pairs for which buildUrlFromSegments returns null are skipped. Each result
    // resolves its navigation element lazily to the raw URL's element.
    return rawUrls.flatMap { swUrl ->
      computedBasePaths.mapNotNull { swBasePath ->
        buildUrlFromSegments(swBasePath.urlString, swUrl.urlString)
          ?.let { urlWithPrependedBasePath ->
            SwLightSpecificationUrl(urlWithPrependedBasePath) { swUrl.navigationElement }
          }
      }
    }
  }

  /**
   * Each path entry becomes a URL that holds a smart pointer to its element.
   */
  open val rawUrls: List<SwUrl>
    get() = findAndExpand(SwPathsProvider::PATHS).map { SwSpecificationUrl(it.createPointer()) }
}
