/*
 * Gives annotation string attributes read through JAM a URL-path context that accepts only HTTP
 * schemes, so path references in them resolve as web URLs.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.microservices.uast.url.UrlPathReferenceJamConverter;
import com.intellij.microservices.url.UrlConstants;
import com.intellij.microservices.url.references.UrlPathContextProvider;
import com.intellij.psi.PsiAnnotationMemberValue;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceActionUrlPathConverter extends UrlPathReferenceJamConverter {
  @NotNull
  public UrlPathContextProvider getUrlPathContext(@NotNull JamStringAttributeElement<String> context, @NotNull PsiAnnotationMemberValue psiAnnotationMemberValue) {
    // Neither argument is read, so every attribute gets the same scheme-restricted context.
    return UrlPathContextProvider.supportingSchemes(UrlConstants.HTTP_SCHEMES);
  }
}
