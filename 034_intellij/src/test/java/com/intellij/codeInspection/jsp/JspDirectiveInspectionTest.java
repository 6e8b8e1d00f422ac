/*
 * Runs the registered directive inspection's visitor directly on a taglib directive built by hand,
 * without parsing a page. The helper fakes a directive whose attributes come from a map, whose
 * first child is a name token and whose file is an empty page object. It then collects what the
 * visitor reports in a holder. The test checks that a directive without uri and tagdir gets
 * exactly one problem, and that either attribute clears it.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirectiveImpl;
import com.intellij.psi.impl.source.xml.XmlTokenImpl;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTokenType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/** The registered directive inspection on hand-made taglib directives, as the parser would give them. */
class JspDirectiveInspectionTest {
  /**
   * Returns the problems for one directive. When there are any, the first must be anchored on the
   * name token, so the report lands on the directive's name.
   */
  private static List<ProblemDescriptor> inspect(Map<String, String> attributes) throws Exception {
    Launcher.load();
    JspDirectiveInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JspDirectiveInspection.class::isInstance).map(JspDirectiveInspection.class::cast).findFirst().orElseThrow();
    // An anonymous page with no overrides, used only as the directive's containing file.
    JspFile page = new JspFile() {
    };
    XmlTokenImpl name = new XmlTokenImpl(XmlTokenType.XML_NAME, "taglib");
    JspDirectiveImpl directive = new JspDirectiveImpl() {
      @Override
      public String getName() {
        return "taglib";
      }

      @Override
      public String getAttributeValue(String qname) {
        // An attribute missing from the map gives null, as an unset attribute would.
        return attributes.get(qname);
      }

      @Override
      public PsiElement getFirstChild() {
        return name;
      }

      @Override
      public PsiFile getContainingFile() {
        return page;
      }
    };
    ProblemsHolder holder = new ProblemsHolder();
    ((XmlElementVisitor)inspection.buildVisitor(holder, true)).visitXmlTag(directive);
    List<ProblemDescriptor> problems = holder.getResults();
    if (!problems.isEmpty()) assertSame(name, problems.get(0).getPsiElement());
    return problems;
  }

  @Test
  void taglibDirectiveNeedsUriOrTagdir() throws Exception {
    // Only a prefix is given, so neither uri nor tagdir is present.
    List<ProblemDescriptor> problems = inspect(Map.of("prefix", "c"));
    assertEquals(1, problems.size());
    assertEquals("Either the uri or the tagdir attribute should be specified", problems.get(0).getDescriptionTemplate());
    assertEquals(0, inspect(Map.of("prefix", "c", "uri", "http://java.sun.com/jsp/jstl/core")).size());
    assertEquals(0, inspect(Map.of("prefix", "t", "tagdir", "/WEB-INF/tags")).size());
  }
}
