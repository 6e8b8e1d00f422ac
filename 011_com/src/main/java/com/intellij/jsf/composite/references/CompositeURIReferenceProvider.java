/*
 * Builds references for the library part of a composite namespace URI written in an xmlns
 * attribute. ELEMENT_FILTER selects such values, and getCompositeNamespace finds which composite
 * namespace starts the value. getReferencesByElement then hands the remaining text to a
 * JsfResourceIdentifierReferenceSet that splits it at "/".
 */
package com.intellij.jsf.composite.references;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.references.JsfResourceIdentifierReferenceSet;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

/**
 * A namespace declaration of composite components ("http://xmlns.jcp.org/jsf/composite/LIBRARY"): the part after the
 * composite namespace names a resource library folder, segment by segment.
 */
public class CompositeURIReferenceProvider extends PsiReferenceProvider {
  public static final ElementFilter ELEMENT_FILTER = new ElementFilter() {
    @Override
    public boolean isAcceptable(Object element, PsiElement context) {
      // The attribute only needs a name starting with "xmlns", so both a plain xmlns and a
      // prefixed xmlns:x declaration are taken.
      return element instanceof XmlAttributeValue value && value.getParent() instanceof XmlAttribute attribute
             && attribute.getName().startsWith("xmlns") && getCompositeNamespace(value.getValue()) != null;
    }

    @Override
    public boolean isClassAcceptable(Class hintClass) {
      return true;
    }
  };

  /**
   * Returns the first entry of CompositeUtil.COMPOSITE_NAMESPACES that appears in the URI followed
   * by "/". It returns null for a null URI or when nothing matches.
   */
  private static String getCompositeNamespace(String uri) {
    if (uri == null) return null;
    for (String namespace : CompositeUtil.COMPOSITE_NAMESPACES) {
      if (uri.startsWith(namespace + "/")) return namespace;
    }
    return null;
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    if (!(element instanceof XmlAttributeValue value)) return PsiReference.EMPTY_ARRAY;
    String namespace = getCompositeNamespace(value.getValue());
    // The filter also accepts a value that is only the namespace and its slash. Such a value gets
    // no references, because its library would be empty.
    if (namespace == null || value.getValue().length() == namespace.length() + 1) return PsiReference.EMPTY_ARRAY;
    String library = value.getValue().substring(namespace.length() + 1);
    // The offset counts one character before the value, then the namespace and its slash. For
    // example, a 34-character namespace puts the library at offset 36 of the element's text.
    return new JsfResourceIdentifierReferenceSet(element, library, '/', 1 + namespace.length() + 1).getPsiReferences();
  }
}
