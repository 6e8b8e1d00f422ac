// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlDocument;

/** Takes a document whose root tag the filter takes. */
public class RootTagFilter implements ElementFilter {
  private final ElementFilter myFilter;

  public RootTagFilter(ElementFilter filter) {
    myFilter = filter;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    if (!(element instanceof XmlDocument)) return false;
    Object root = ((XmlDocument)element).getRootTag();
    return root != null && myFilter.isAcceptable(root, (PsiElement)root);
  }
}
