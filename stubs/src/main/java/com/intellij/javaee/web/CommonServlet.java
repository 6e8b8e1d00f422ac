// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

/** A servlet that a web model declares. */
public interface CommonServlet extends com.intellij.javaee.model.common.JavaeeModelElement {
  /** The URL patterns that map to the servlet. */
  default java.util.List<? extends com.intellij.util.xml.GenericValue<String>> getUrlPatterns() {
    return java.util.List.of();
  }

  /** The servlet's class; null where the code model does not find it. */
  default com.intellij.psi.PsiClass getPsiClass() {
    return null;
  }

  default com.intellij.util.xml.GenericValue<String> getServletName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
}
