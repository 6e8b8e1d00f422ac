// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters.position;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;

/** Takes the elements that the pattern takes. */
public class PatternFilter implements ElementFilter {
  private final ElementPattern<?> myPattern;

  public PatternFilter(ElementPattern<?> pattern) {
    myPattern = pattern;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return myPattern.accepts(element);
  }
}
