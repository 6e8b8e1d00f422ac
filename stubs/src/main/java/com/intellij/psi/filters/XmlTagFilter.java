// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

public class XmlTagFilter implements ElementFilter {
  public static final XmlTagFilter INSTANCE = new XmlTagFilter();

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    return element instanceof XmlTag;
  }
}
