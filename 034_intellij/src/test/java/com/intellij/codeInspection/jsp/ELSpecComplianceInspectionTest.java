package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.xml.XmlTag;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered EL specification inspection: a deferred (#{}) expression in page text needs a Facelets page. */
class ELSpecComplianceInspectionTest {
  private static int problems(String faceletsPrefix) throws Exception {
    Launcher.load();
    ELSpecComplianceInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ELSpecComplianceInspection.class::isInstance).map(ELSpecComplianceInspection.class::cast).findFirst().orElseThrow();
    XmlTag body = new XmlTag() {
      @Override
      public String getPrefixByNamespace(String namespace) {
        return "http://xmlns.jcp.org/jsf/facelets".equals(namespace) ? faceletsPrefix : null;
      }
    };
    ELExpressionHolder holder = new ELExpressionHolder() {
      @Override
      public boolean isJSFELHolder() {
        return true;
      }

      @Override
      public PsiElement getParent() {
        return body;
      }
    };
    ProblemsHolder results = new ProblemsHolder();
    ((ELElementVisitor)inspection.buildVisitor(results, false)).visitELExpressionHolder(holder);
    return results.getResults().size();
  }

  @Test
  void deferredExpressionOutsideAttributeIsReportedUnlessThePageDeclaresFacelets() throws Exception {
    assertEquals(1, problems(null));
    assertEquals(0, problems("ui"));
  }
}
