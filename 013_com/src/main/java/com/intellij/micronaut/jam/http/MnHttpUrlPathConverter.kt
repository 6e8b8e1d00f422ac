/*
 * Adapts the shared URL-path reference converter to Micronaut HTTP annotations. getUrlPathContext
 * builds the context for a path string from the enclosing declaration's HTTP method mapping. The
 * two overrides plug Micronaut-specific splitting and segment extraction into the base converter's
 * parsing.
 */
package com.intellij.micronaut.jam.http

import com.intellij.jam.JamService
import com.intellij.jam.JamStringAttributeElement
import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping
import com.intellij.micronaut.provider.http.MnHttpUtils
import com.intellij.micronaut.provider.url.mnUrlMappingToUrlPath
import com.intellij.micronaut.provider.url.mnUrlPathConverter
import com.intellij.micronaut.provider.url.mnUrlPathSplitEscaper
import com.intellij.microservices.uast.url.UrlPathReferenceJamConverter
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlPath.PathSegment
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.SplitEscaper

class MnHttpUrlPathConverter() : UrlPathReferenceJamConverter() {
  override fun getUrlPathContext(context: JamStringAttributeElement<String>,
                                 psiAnnotationMemberValue: PsiAnnotationMemberValue): UrlPathContextProvider {
    // A value with no enclosing modifier-list owner gets a context that only knows the HTTP
    // schemes.
    val modifierListOwner = PsiTreeUtil.getParentOfType(psiAnnotationMemberValue, PsiModifierListOwner::class.java) ?: return UrlPathContextProvider.supportingSchemes(
      UrlConstants.HTTP_SCHEMES)

    val jamService = JamService.getJamService(psiAnnotationMemberValue.project)
    // May be null when the owner has no HTTP method mapping. The safe call below allows for that.
    val mnHttpMethodMapping = jamService.getJamElement(MnHttpMethodMapping.HTTP_METHOD_JAM_KEY, modifierListOwner)
    val parentResourcePath = MnHttpUtils.getParentResourcePath(mnHttpMethodMapping)
    // With a parent resource path, the context also carries the mapping's HTTP method. The path
    // string is then resolved under that parent path, converted by mnUrlMappingToUrlPath.
    if (parentResourcePath != null) {
      return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES).withMethod(mnHttpMethodMapping?.httpMethod).multiplex(
        listOf(mnUrlMappingToUrlPath(parentResourcePath)))
    }
    else {
      // Without a parent path, no HTTP method is attached either.
      return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES)
    }
  }

  /**
   * Supplies the Micronaut splitting rules to the base converter.
   */
  override fun customSplitEscaper(input: CharSequence, pattern: String): SplitEscaper {
    return mnUrlPathSplitEscaper(input, pattern)
  }

  /**
   * Returns null when mnUrlPathConverter yields no segment for the string.
   */
  override fun customPathSegmentExtractor(string: String): PathSegment? {
    return mnUrlPathConverter(string)
  }
}
