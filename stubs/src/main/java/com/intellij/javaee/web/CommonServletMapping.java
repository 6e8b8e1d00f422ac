// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

/** A mapping of URL patterns to a servlet that a web model declares. */
public interface CommonServletMapping<T extends CommonServlet> {
  /** The URL patterns that the mapping maps. */
  default java.util.List<? extends com.intellij.util.xml.GenericValue<String>> getUrlPatterns() {
    return java.util.List.of();
  }

  /** The element that declares the mapping; null where none does. */
  default com.intellij.psi.PsiElement getMappingElement() {
    return null;
  }
}
