/*
 * Builds the URL context for a string attribute of a Spring request-mapping annotation and plugs
 * Spring-specific splitting and path-segment parsing into the shared converter. The context comes
 * from the request-mapping JAM model of the enclosing element, so that class-level mapping URLs
 * act as prefixes of the attribute's path. The remaining hooks delegate to Spring model helpers.
 */
package com.intellij.spring.web.mvc.jam

import com.intellij.jam.JamService
import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.microservices.utils.UrlPathReferenceJamConverter
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.SplitEscaper
import com.intellij.spring.web.mvc.model.springPropertySplitEscaper
import com.intellij.spring.web.mvc.model.springUrlPathConverter
import com.intellij.spring.web.mvc.model.toUrlPath

class SpringRequestMappingUrlPathConverter : UrlPathReferenceJamConverter() {
  override fun getUrlPathContext(context: JamStringAttributeElement<String>,
                                 psiAnnotationMemberValue: PsiAnnotationMemberValue): UrlPathContextProvider {
    // If there is no enclosing modifier-list owner, or the next step finds no request-mapping
    // method model for it, the context falls back to bare HTTP schemes with no prefix.
    val psiAnnotationOwner = PsiTreeUtil.getParentOfType(psiAnnotationMemberValue, PsiModifierListOwner::class.java)
                             ?: return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES)

    val requestMappingMethod = JamService.getJamService(psiAnnotationMemberValue.project)
                                 .getJamElement(RequestMapping.METHOD_JAM_KEY, psiAnnotationOwner)
                               ?: return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES)

    // class-level mapping URLs act as prefixes; without one, an empty prefix is used
    return UrlPathContextProvider
      .supportingSchemes(UrlConstants.HTTP_SCHEMES)
      .multiplex((requestMappingMethod.classLevelMapping?.urls
                  ?: listOf("")).map(::toUrlPath))
  }

  /**
   * Splitting of the input for the given pattern is handed to the Spring model helper.
   */
  override fun customSplitEscaper(input: CharSequence, pattern: String): SplitEscaper =
    springPropertySplitEscaper(input, pattern)

  /**
   * Returns whatever the Spring model converter yields for the string, including null.
   */
  override fun customPathSegmentExtractor(string: String): UrlPath.PathSegment? =
    springUrlPathConverter(string)
}
