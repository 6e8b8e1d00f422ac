// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters.position;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.util.ProcessingContext;

/** A pattern that takes what the filter takes. */
public class FilterPattern implements ElementPattern<Object> {
  private final ElementFilter myFilter;

  public FilterPattern(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean accepts(Object o) {
    return o != null && myFilter.isClassAcceptable(o.getClass()) && myFilter.isAcceptable(o, o instanceof PsiElement ? (PsiElement)o : null);
  }

  @Override
  public boolean accepts(Object o, ProcessingContext context) {
    return accepts(o);
  }
}
