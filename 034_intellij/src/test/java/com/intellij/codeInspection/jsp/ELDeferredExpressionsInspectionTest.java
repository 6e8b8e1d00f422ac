package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.impl.TldAttributeDescriptorImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.xml.XmlAttributeDescriptor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered inspection on hand-made markup: an EL holder in an attribute whose descriptor is read from a
 * tag library's attribute entry (a sub-tag per field, as in a .tld file).
 */
class ELDeferredExpressionsInspectionTest {
  /** A .tld entry such as {@code <attribute><name>value</name>...</attribute>}: text or sub-tags. */
  private static XmlTag entry(String name, String text, XmlTag... subTags) {
    return new XmlTag() {
      @Override
      public String getLocalName() {
        return name;
      }

      @Override
      public String getNamespace() {
        return "http://java.sun.com/xml/ns/javaee";
      }

      @Override
      public XmlTag[] findSubTags(String subName) {
        return java.util.Arrays.stream(subTags).filter(t -> t.getLocalName().equals(subName)).toArray(XmlTag[]::new);
      }

      @Override
      public XmlTagValue getValue() {
        return new XmlTagValue() {
          @Override
          public String getText() {
            return text;
          }
        };
      }
    };
  }

  private static List<ProblemDescriptor> inspect(boolean jsfSyntax, XmlTag attributeEntry) throws Exception {
    Launcher.load();
    ELDeferredExpressionsInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ELDeferredExpressionsInspection.class::isInstance).map(ELDeferredExpressionsInspection.class::cast)
      .findFirst().orElseThrow();
    XmlAttributeDescriptor descriptor = new TldAttributeDescriptorImpl();
    descriptor.init(attributeEntry);
    PsiFile file = new PsiFile() {
    };
    XmlAttribute attribute = new XmlAttribute() {
      @Override
      public XmlAttributeDescriptor getDescriptor() {
        return descriptor;
      }

      @Override
      public PsiFile getContainingFile() {
        return file;
      }
    };
    ELExpressionHolder holder = new ELExpressionHolder() {
      @Override
      public boolean isJSFELHolder() {
        return jsfSyntax;
      }

      @Override
      public PsiElement getParent() {
        return attribute;
      }
    };
    ProblemsHolder problems = new ProblemsHolder();
    ((ELElementVisitor)inspection.buildVisitor(problems, false)).visitELExpressionHolder(holder);
    return problems.getResults();
  }

  @Test
  void deferredAttributeWantsHashSyntaxAndPlainAttributeWantsDollarSyntax() throws Exception {
    XmlTag deferred = entry("attribute", "", entry("name", " action "),
                            entry("deferred-value", "", entry("type", "java.lang.String")));
    List<ProblemDescriptor> problems = inspect(false, deferred);
    assertEquals(1, problems.size());
    assertEquals("Deferred expression (#{} syntax) is required here", problems.get(0).getDescriptionTemplate());
    assertEquals(0, inspect(true, deferred).size());

    XmlTag dynamic = entry("attribute", "", entry("name", "value"), entry("rtexprvalue", "true"));
    assertEquals("Dynamic expression (${} syntax) is required here", inspect(true, dynamic).get(0).getDescriptionTemplate());
    assertEquals(0, inspect(false, dynamic).size());
  }
}
