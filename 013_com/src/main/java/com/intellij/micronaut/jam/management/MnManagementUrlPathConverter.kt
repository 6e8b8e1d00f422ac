/*
 * Makes string attributes handled by this converter resolve as URL path references limited to the
 * HTTP schemes, whatever the attribute or annotation value is.
 */
package com.intellij.micronaut.jam.management

import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.uast.url.UrlPathReferenceJamConverter
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.psi.PsiAnnotationMemberValue

class MnManagementUrlPathConverter : UrlPathReferenceJamConverter() {
  override fun getUrlPathContext(context: JamStringAttributeElement<String>,
                                 psiAnnotationMemberValue: PsiAnnotationMemberValue): UrlPathContextProvider {
    // Neither parameter is read, so every converted element gets the same scheme filter.
    return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES)
  }
}
