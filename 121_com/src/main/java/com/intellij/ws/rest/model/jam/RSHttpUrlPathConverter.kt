/*
 * Builds the URL path context for a path attribute inside an annotation. It finds the annotated
 * declaration and looks up that declaration's path annotation and HTTP method annotation. The
 * result is an HTTP-scheme context that carries the method name and has the parent path appended.
 * Path text is split with the escaper that ignores separators inside braces.
 */
package com.intellij.ws.rest.model.jam

import com.intellij.jam.JamService
import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.uast.url.UrlPathReferenceJamConverter
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.SplitEscaper

internal class RSHttpUrlPathConverter : UrlPathReferenceJamConverter() {

  override fun getUrlPathContext(
    context: JamStringAttributeElement<String>,
    psiAnnotationMemberValue: PsiAnnotationMemberValue
  ): UrlPathContextProvider {
    // When there is no enclosing declaration or no path annotation, a bare HTTP-scheme context is
    // returned, with no method and nothing appended.
    val declaration = PsiTreeUtil.getParentOfType(psiAnnotationMemberValue, PsiModifierListOwner::class.java)
                      ?: return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES)
    val jamService = JamService.getJamService(psiAnnotationMemberValue.project)
    val pathAnno = jamService.getJamElement(RSJamPath.PATH_JAM_KEY, declaration)
                   ?: return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES)

    val httpMethodAnno = jamService.getJamElement(RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, declaration)
    // The method is the annotation's short name in upper case, so a short name Get gives GET. It
    // is null when no method annotation is present.
    val currentMethod = httpMethodAnno?.shortAnnoName?.uppercase()
    return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES)
      .withMethod(currentMethod)
      .withAppended(rsUrlMappingToUrlPath(pathAnno.parentPath?.resourceValue ?: ""))
  }

  override fun customSplitEscaper(input: CharSequence, pattern: String): SplitEscaper {
    return rsUrlPathSplitEscaper(input, pattern)
  }
}
