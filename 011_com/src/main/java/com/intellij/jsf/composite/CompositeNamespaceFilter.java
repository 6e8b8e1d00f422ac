package com.intellij.jsf.composite;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlTag;

/** Takes a tag of a composite components' library namespace (the composite namespace followed by "/" and the library's path). */
public class CompositeNamespaceFilter implements ElementFilter {
  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    if (!(element instanceof XmlTag tag)) return false;
    String namespace = tag.getNamespace();
    for (String composite : CompositeUtil.COMPOSITE_NAMESPACES) {
      if (namespace.startsWith(composite + "/") && namespace.length() > composite.length() + 1) return true;
    }
    return false;
  }

  @Override
  public boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
