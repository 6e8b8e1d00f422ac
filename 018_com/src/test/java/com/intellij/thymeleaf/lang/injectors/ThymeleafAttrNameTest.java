/*
 * Checks that the registered expressions injector gives a Thymeleaf attribute's name without its
 * prefix. An HTML page is parsed as XML, with the prefix th bound to the first Thymeleaf URI. The
 * attributes are then read from the page's first tag.
 */
package com.intellij.thymeleaf.lang.injectors;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered injector names the Thymeleaf attributes of a parsed page by their local names. */
class ThymeleafAttrNameTest {
  @Test
  void prefixedAttributesOfAPageAreKnownByTheirLocalName() throws Exception {
    // Unlike the other tests, this one does not check the load report.
    Launcher.load();
    ThymeleafExpressionsInjector injector = Registry.<Object>extensions("com.intellij.multiHostInjector").stream()
      .filter(ThymeleafExpressionsInjector.class::isInstance).map(ThymeleafExpressionsInjector.class::cast).findFirst().orElseThrow();
    XmlFile page = (XmlFile)PsiFileFactory.getInstance(Registry.project()).createFileFromText("page.html", XMLLanguage.INSTANCE,
      "<html xmlns:th=\"" + ThymeleafNamespaceConstants.THYMELEAF_URIS[0] + "\"><a th:each=\"x : ${xs}\" th:href=\"@{/x}\"/></html>");
    // The <a> element is the first subtag of the root <html> tag.
    XmlTag link = page.getDocument().getRootTag().getSubTags()[0];

    assertEquals("each", injector.getThymeleafAttrName(link.getAttribute("th:each")));
    assertEquals("href", injector.getThymeleafAttrName(link.getAttribute("th:href")));
  }
}
