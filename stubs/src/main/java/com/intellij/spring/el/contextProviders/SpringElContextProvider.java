// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.el.contextProviders;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.el.ELContextProvider;

/** What a Spring expression at the host element sees. */
public class SpringElContextProvider extends ELContextProvider {
  public SpringElContextProvider(PsiElement host) {
  }
}
