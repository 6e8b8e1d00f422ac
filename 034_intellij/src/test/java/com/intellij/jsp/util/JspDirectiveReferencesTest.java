package com.intellij.jsp.util;

import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirectiveImpl;
import com.intellij.psi.xml.XmlAttributeValue;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A taglib directive's uri value takes the reference that the registered contributor gives it. */
class JspDirectiveReferencesTest {
  @Test
  void theUriOfATaglibDirectiveHasItsReference() throws Exception {
    Launcher.load();
    JspDirectiveImpl directive = new JspDirectiveImpl();
    directive.setName("taglib");
    directive.setAttribute("uri", "http://java.sun.com/jsp/jstl/core");

    XmlAttributeValue value = directive.getAttribute("uri").getValueElement();
    PsiReference[] references = value.getReferences();
    assertEquals(1, references.length);
    assertEquals("http://java.sun.com/jsp/jstl/core", references[0].getCanonicalText());
  }
}
