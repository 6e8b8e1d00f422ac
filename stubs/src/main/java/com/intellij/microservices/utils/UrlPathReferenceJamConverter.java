// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.microservices.url.references.UrlPathContextProvider;
import com.intellij.psi.PsiAnnotationMemberValue;

public class UrlPathReferenceJamConverter extends JamConverter<String> {
  public UrlPathReferenceJamConverter(boolean soft) {
  }

  public UrlPathContextProvider getUrlPathContext(JamStringAttributeElement<String> context, PsiAnnotationMemberValue psiAnnotationMemberValue) {
    return null;
  }
}
