/*
 * Builds JSP directives and pages and lists the references that their attribute values carry. One
 * test builds a taglib directive by hand and reads the reference on its uri. The other writes a
 * Java class and an XML-syntax page into a temporary module, collects every JavaClassReference
 * from the page's attribute values in tree order, and compares each reference's text and resolve
 * target with an expected list. name turns each resolve target into a string that can be compared.
 */
package com.intellij.jsp.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirectiveImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The references that the registered contributor gives the attribute values of directives and tags of a page. */
class JspDirectiveReferencesTest {
  @Test
  void theUriOfATaglibDirectiveHasItsReference() throws Exception {
    Launcher.load();
    // The directive is built directly with a name and one attribute, without parsing any page
    // text.
    JspDirectiveImpl directive = new JspDirectiveImpl();
    directive.setName("taglib");
    directive.setAttribute("uri", "http://java.sun.com/jsp/jstl/core");

    XmlAttributeValue value = directive.getAttribute("uri").getValueElement();
    PsiReference[] references = value.getReferences();
    // A single reference is expected for the whole uri, with the uri unchanged as its canonical
    // text.
    assertEquals(1, references.length);
    assertEquals("http://java.sun.com/jsp/jstl/core", references[0].getCanonicalText());
  }

  /**
   * The class names of a page in XML syntax resolve, a part each, to the project's classes and packages and the JDK's:
   * a page import, a bean's class (where '$' names a nested class) and its type (where it does not); an unknown class
   * stays unresolved.
   */
  @Test
  void classNamesOfAPageResolveThroughTheProjectsClasses(@TempDir Path dir) throws Exception {
    // Each report from Launcher.load must have an empty failed list, and the report's text serves
    // as the failure message.
    for (Launcher.Report r : Launcher.load()) assertTrue(r.failed.isEmpty(), r.toString());
    Project project = Registry.project();
    // A module rooted at the temporary directory brings shop/Buyer.java into the project. It is
    // disposed in finally, even when an assertion fails.
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      Files.createDirectories(dir.resolve("shop"));
      // Looking up the PSI file for Buyer.java happens before the page is read; the returned file
      // is not kept.
      PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("shop/Buyer.java"), "package shop; public class Buyer { public static class Card {} }")));
      PsiFile page = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("cart.xml"), """
        <jsp:root xmlns:jsp="http://java.sun.com/JSP/Page" version="2.0">
          <jsp:directive.page import="java.util.List, shop.*"/>
          <jsp:useBean id="buyer" class="shop.Buyer"/>
          <jsp:useBean id="card" class="shop.Buyer$Card" type="shop.Buyer.Card"/>
          <jsp:useBean id="other" type="shop.Buyer$Card"/>
          <jsp:useBean id="seller" class="shop.Seller"/>
        </jsp:root>
        """)));
      // Each reference is paired with the name of its target as the text its range covers in the
      // attribute value, for example List=java.util.List.
      List<String> resolved = PsiTreeUtil.findChildrenOfType(page, XmlAttributeValue.class).stream().flatMap(v -> Arrays.stream(v.getReferences())).filter(JavaClassReference.class::isInstance)
        .map(r -> r.getRangeInElement().substring(r.getElement().getText()) + "=" + name(r.resolve())).toList();
      // The import gives java, util, List and shop, with no class part for the .*; class
      // shop.Buyer gives shop and Buyer; on the card bean, the class with $ and the dotted type
      // each give shop, Buyer and Card; a type with $ keeps Buyer$Card as one unresolved part;
      // shop.Seller does not exist.
      assertEquals(List.of("java=package java", "util=package java.util", "List=java.util.List", "shop=package shop",
                           "shop=package shop", "Buyer=shop.Buyer",
                           "shop=package shop", "Buyer=shop.Buyer", "Card=shop.Buyer.Card", "shop=package shop", "Buyer=shop.Buyer", "Card=shop.Buyer.Card",
                           "shop=package shop", "Buyer$Card=null",
                           "shop=package shop", "Seller=null"), resolved);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * A class is shown by its qualified name and a package with a package prefix; anything else goes
   * through String.valueOf, which turns the null from an unresolved reference into the text null.
   */
  private static String name(PsiElement element) {
    return element instanceof PsiClass c ? c.getQualifiedName() : element instanceof PsiPackage p ? "package " + p.getQualifiedName() : String.valueOf(element);
  }
}
