/*
 * Specializes the URL path reference converter so annotation string attributes get a path context
 * built from the websocket schemes in UrlConstants.WS_SCHEMES.
 */
package com.intellij.websocket.jam

import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.uast.url.UrlPathReferenceJamConverter
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.psi.PsiAnnotationMemberValue

class WebsocketPathConverter : UrlPathReferenceJamConverter() {
  override fun getUrlPathContext(context: JamStringAttributeElement<String>, psiAnnotationMemberValue: PsiAnnotationMemberValue): UrlPathContextProvider {
    // Both parameters are ignored, so every annotation value gets the same scheme-based context,
    // whatever attribute or element it comes from.
    return UrlPathContextProvider.supportingSchemes(UrlConstants.WS_SCHEMES)
  }
}
