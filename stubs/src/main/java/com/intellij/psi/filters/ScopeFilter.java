// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

/** Takes a place (the context) that the filter takes. */
public class ScopeFilter implements ElementFilter {
  private final ElementFilter myFilter;

  public ScopeFilter(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return context != null && myFilter.isAcceptable(context, context);
  }
}
