/*
 * Resolves URL path references inside Retrofit annotation strings, limiting them to HTTP schemes.
 */
package com.intellij.microservices.retrofit.jam

import com.intellij.jam.JamStringAttributeElement
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UrlPathContextProvider
import com.intellij.microservices.utils.UrlPathReferenceJamConverter
import com.intellij.psi.PsiAnnotationMemberValue

class RetrofitUrlConverter : UrlPathReferenceJamConverter(false) {

  override fun getUrlPathContext(context: JamStringAttributeElement<String>, psiAnnotationMemberValue: PsiAnnotationMemberValue): UrlPathContextProvider {
    // Ignores both arguments, so every attribute gets the same context, which supports only the
    // schemes in UrlConstants.HTTP_SCHEMES.
    return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES)
  }
}
