// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.microservices.url.references.UrlPathContextProvider;
import com.intellij.psi.PsiAnnotationMemberValue;

public class UrlPathReferenceJamConverter extends JamConverter<String> {
  public UrlPathReferenceJamConverter(boolean soft) {
  }

  public UrlPathReferenceJamConverter() {
    this(false);
  }

  /** How the attribute's text is split into path segments (null: at each separator). */
  public com.intellij.psi.util.SplitEscaper customSplitEscaper(CharSequence input, String pattern) {
    return null;
  }

  /** The segment that a piece of the path stands for (null: the plain one). */
  public com.intellij.microservices.url.UrlPath.PathSegment customPathSegmentExtractor(String string) {
    return null;
  }

  /** The attribute's value is its URL path text as written. */
  @Override
  public String fromString(String s, JamStringAttributeElement<String> context) {
    return s;
  }

  public UrlPathContextProvider getUrlPathContext(JamStringAttributeElement<String> context, PsiAnnotationMemberValue psiAnnotationMemberValue) {
    return null;
  }
}
