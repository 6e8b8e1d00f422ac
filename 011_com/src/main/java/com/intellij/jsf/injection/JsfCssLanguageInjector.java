/*
 * Adds inline CSS support to style-like attribute values on tags from the component namespaces in
 * NAMESPACES. The platform passes the element types listed by elementsToInjectIn.
 * getLanguagesToInject climbs from the value to its attribute and tag and checks the attribute
 * name and tag namespace. The injection itself is left to CssLanguageInjector.addInlineInjector.
 */
package com.intellij.jsf.injection;

import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.css.CssExpression;
import com.intellij.psi.css.CssLanguageInjector;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfCssLanguageInjector implements MultiHostInjector {

  /**
   * Tag namespaces are compared with these strings by exact equality, so a namespace differing in
   * scheme or in any character gets no injection.
   */
  public static List<String> NAMESPACES = Arrays.asList(
     "http://www.icesoft.com/icefaces/component",
     "http://richfaces.org/rich", "http://richfaces.org/a4j",
     "http://richfaces.ajax4jsf.org/rich", "https://ajax4jsf.dev.java.net/ajax",
     "http://primefaces.prime.com.tr/ui", "http://primefaces.org/ui"
  );

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    PsiLanguageInjectionHost host = (PsiLanguageInjectionHost)context;
    PsiElement attribute = host.getParent();
    PsiElement tag = attribute.getParent();

    // Unless the parent is an XmlAttribute and the grandparent an XmlTag, nothing is injected.
    if (attribute instanceof XmlAttribute && tag instanceof XmlTag) {
      String attrName = ((XmlAttribute)attribute).getName();
      // Matches style in any letter case, or a name ending in Style with that exact case:
      // headerStyle qualifies, headerstyle does not.
      if ("style".equalsIgnoreCase(attrName) || attrName.endsWith("Style")) {

        String namespace = ((XmlTag)tag).getNamespace();
        if (NAMESPACES.contains(namespace)) {
          CssLanguageInjector.addInlineInjector(host, registrar);
        }
      }

    }
  }

  @Override
  @NotNull
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return Arrays.asList(XmlAttributeValue.class, CssExpression.class);
  }
}
