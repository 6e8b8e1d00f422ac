// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters.position;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

/** Takes a tag (or a document's root tag) in one of the namespaces. */
public class NamespaceFilter implements ElementFilter {
  private final String[] myNamespaces;

  public NamespaceFilter(String... namespaces) {
    myNamespaces = namespaces;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    XmlTag tag = element instanceof XmlDocument ? ((XmlDocument)element).getRootTag() : element instanceof XmlTag ? (XmlTag)element : null;
    if (tag == null) return false;
    String namespace = tag.getNamespace();
    for (String value : myNamespaces) {
      if (value.equals(namespace)) return true;
    }
    return false;
  }
}
