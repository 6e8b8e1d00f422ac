// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.jam;

import com.intellij.psi.PsiElement;

/** A request mapping declared on a class or method. */
public interface RequestMappingDeclaration<T extends PsiElement> {
  default T getPsiElement() {
    return null;
  }

  default String[] getUrls() {
    return new String[0];
  }

  default RequestMethod[] getMethods() {
    return new RequestMethod[0];
  }
}
