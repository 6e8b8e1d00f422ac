// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

import com.intellij.psi.PsiClass;

public interface CommonFilter extends com.intellij.javaee.model.common.JavaeeModelElement {
  default com.intellij.util.xml.GenericValue<String> getFilterName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }

  /** The URL patterns that map to the filter. */
  default java.util.List<? extends com.intellij.util.xml.GenericValue<String>> getUrlPatterns() {
    return java.util.List.of();
  }

  /** The servlets whose requests go through the filter. */
  default java.util.List<? extends com.intellij.util.xml.GenericValue<? extends CommonServlet>> getServletNames() {
    return java.util.List.of();
  }

  default PsiClass getPsiClass() {
    return null;
  }
}
