// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;

/** Takes an element whose parent, so many levels up, the filter takes. */
public class ParentElementFilter implements ElementFilter {
  private final ElementFilter myFilter;
  private final int myLevel;

  public ParentElementFilter(ElementFilter filter) {
    this(filter, 1);
  }

  public ParentElementFilter(ElementFilter filter, int level) {
    myFilter = filter;
    myLevel = level;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    if (!(element instanceof PsiElement)) return false;
    PsiElement parent = (PsiElement)element;
    for (int i = 0; i < myLevel && parent != null; i++) parent = parent.getParent();
    return parent != null && myFilter.isAcceptable(parent, context);
  }
}
