/*
 * Supplies the URL path context used to resolve references written in Spring request-mapping
 * annotation values. getUrlPathContext walks up from the annotation value to the owning
 * declaration and looks up its method-level mapping through JamService. From that it builds an
 * HTTP-scheme context, multiplexed over each class-level prefix. If either lookup fails, it falls
 * back to a context that only knows the HTTP schemes. customSplitEscaper delegates to the
 * Spring-style property escaper.
 */
package com.intellij.spring.web.mvc.jam

import com.intellij.jam.JamService
import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.uast.url.UrlPathReferenceJamConverter
import com.intellij.microservices.url.UrlConstants.HTTP_SCHEMES
import com.intellij.microservices.url.references.UrlExtractors
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.SplitEscaper
import com.intellij.spring.web.mvc.model.toUrlPath

class SpringRequestMappingUrlPathConverter : UrlPathReferenceJamConverter() {
  override fun getUrlPathContext(context: JamStringAttributeElement<String>, psiAnnotationMemberValue: PsiAnnotationMemberValue): UrlPathContextProvider {
    // Without an enclosing declaration there is no mapping to consult, so only the HTTP schemes
    // are offered.
    val parentOfType = PsiTreeUtil.getParentOfType(psiAnnotationMemberValue, PsiModifierListOwner::class.java)
            ?: return UrlPathContextProvider.supportingSchemes(HTTP_SCHEMES)

    val jamElement = JamService.getJamService(psiAnnotationMemberValue.project).getJamElement(RequestMapping.METHOD_JAM_KEY, parentOfType)
                     ?: return UrlPathContextProvider.supportingSchemes(HTTP_SCHEMES)

    // Example: class-level urls ["/api", "/v2"] give two prefixes, so the path is resolved under
    // both; without a class mapping the single empty prefix still yields one context.
    val topLevelUrls = jamElement.classLevelMapping?.urls ?: listOf("") // if no class-level mapping is specified, use an empty prefix
    return UrlPathContextProvider
      .supportingSchemes(HTTP_SCHEMES)
      .withMethod(jamElement.localMethods?.firstOrNull()?.name)
      .multiplex(topLevelUrls.map(::toUrlPath))
  }

  override fun customSplitEscaper(input: CharSequence, pattern: String): SplitEscaper {
    return UrlExtractors.springLikePropertySplitEscaper(input, pattern)
  }
}
