/*
 * Gives a library attribute value references to resource library folders by running the resource
 * identifier reference set over its whole text.
 */
package com.intellij.jsf.references;

import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

/** The "library" attribute of JSF resource tags: it names a resource library folder. */
public class JsfLibraryAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @Override
  public String[] getAttributeNames() {
    return new String[]{"library"};
  }

  @Override
  protected PsiReference[] createReferences(XmlAttributeValue element, ProcessingContext context) {
    String value = element.getValue();
    // Blank values and values holding an EL expression get no references, since their text is not
    // a literal folder name.
    if (value == null || value.isBlank() || value.contains("#{") || value.contains("${")) return PsiReference.EMPTY_ARRAY;
    return new JsfResourceIdentifierReferenceSet(element, value).getPsiReferences();
  }
}
