// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

/** Takes what every one of its filters takes. */
public class AndFilter implements ElementFilter {
  private final ElementFilter[] myFilters;

  public AndFilter(ElementFilter... filters) {
    myFilters = filters;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    for (ElementFilter filter : myFilters) {
      if (!filter.isAcceptable(element, context)) return false;
    }
    return true;
  }
}
