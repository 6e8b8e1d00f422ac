// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util.documentation;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;

/** The documentation of XHTML elements; the stand-in ships no HTML reference, so it has none to give. */
public class XHtmlDocumentationProvider implements DocumentationProvider {
  /** Whether the element is (in) an attribute: its name or value. */
  protected boolean isAttributeContext(PsiElement context) {
    for (PsiElement element = context; element != null; element = element.getParent()) {
      if (element instanceof XmlAttribute || element instanceof XmlAttributeValue) return true;
      if (element instanceof com.intellij.psi.xml.XmlTag) return false;
    }
    return false;
  }
}
