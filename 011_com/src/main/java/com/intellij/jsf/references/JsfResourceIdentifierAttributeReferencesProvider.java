/*
 * Adds references to the name attribute of outputScript, outputStylesheet and graphicImage tags.
 * Without a library attribute, the identifier reference set splits the value into segments. With
 * one, a single reference looks for the file in the named library's folders.
 */
package com.intellij.jsf.references;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

import java.util.Set;

/**
 * The "name" attribute of the JSF resource tags (scripts, style sheets, images): with a "library" attribute, the file
 * of that name in the library's folders; without one, a resource identifier ("lib/name"), segment by segment.
 */
public class JsfResourceIdentifierAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  private static final Set<String> RESOURCE_TAGS = Set.of("outputScript", "outputStylesheet", "graphicImage");

  @Override
  public String[] getAttributeNames() {
    return new String[]{"name"};
  }

  @Override
  protected PsiReference[] createReferences(XmlAttributeValue element, ProcessingContext context) {
    String value = element.getValue();
    // The value's parent is the attribute, and the attribute's parent is the tag. A value with no
    // parent gives no tag.
    XmlTag tag = element.getParent() == null ? null : (XmlTag)element.getParent().getParent();
    // Tags are matched by local name, so any namespace prefix passes. Blank values and EL values
    // get no references.
    if (tag == null || !RESOURCE_TAGS.contains(tag.getLocalName()) || value == null || value.isBlank() || value.contains("#{") || value.contains("${")) {
      return PsiReference.EMPTY_ARRAY;
    }
    if (tag.getAttribute("library") == null) {
      return new JsfResourceIdentifierReferenceSet(element, value).getPsiReferences();
    }
    return new PsiReference[]{new JsfResourceNameReferenceWithLibraryAttribute<XmlAttributeValue>(element) {
      @Override
      protected PsiElement getLibraryAttribute() {
        // The library attribute is read again on each lookup, so a change to it is picked up
        // without making a new reference.
        return tag.getAttribute("library");
      }

      @Override
      protected String getLibraryAttributeName(PsiElement attribute) {
        return attribute instanceof XmlAttribute xmlAttribute ? xmlAttribute.getValue() : null;
      }
    }};
  }
}
