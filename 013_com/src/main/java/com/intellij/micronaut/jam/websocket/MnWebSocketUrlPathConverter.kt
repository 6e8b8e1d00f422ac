/*
 * Makes string attributes handled by this converter resolve as URL path references limited to the
 * WebSocket schemes, ignoring which attribute or annotation value is converted.
 */
package com.intellij.micronaut.jam.websocket

import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.uast.url.UrlPathReferenceJamConverter
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.psi.PsiAnnotationMemberValue

/**
 * Converts string elements to [com.intellij.microservices.url.references.UrlPathReference]
 */
class MnWebSocketUrlPathConverter : UrlPathReferenceJamConverter() {
  override fun getUrlPathContext(
    context: JamStringAttributeElement<String>,
    psiAnnotationMemberValue: PsiAnnotationMemberValue
  ): UrlPathContextProvider {
    // Both parameters go unused, so the URL path context is the same for every element this
    // converter handles.
    return UrlPathContextProvider.supportingSchemes(UrlConstants.WS_SCHEMES)
  }
}
