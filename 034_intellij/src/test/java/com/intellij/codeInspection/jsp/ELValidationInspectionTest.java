package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.jsp.JspFileViewProviderFactory;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELReference;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELVariable;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The registered EL inspection on an expression of a page, such as {@code ${fooBean}}: a name that no tag, implicit
 * object or declared variable gives is reported; an implicit object of the page is not. The page is opened as the
 * host opens it; its expression is made by hand (no JSP EL parser is here: in the page's tree EL stays a token), with the reference
 * the host gives an expression's variables.
 */
class ELValidationInspectionTest {
  private static List<ProblemDescriptor> inspect(String name) throws Exception {
    Launcher.load();
    ELValidationInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ELValidationInspection.class::isInstance).map(ELValidationInspection.class::cast).findFirst().orElseThrow();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    LightVirtualFile file = new LightVirtualFile("index.jsp", null, "<html><body>${" + name + "}</body></html>");
    PsiFile page = factory.createFileViewProvider(file, NewJspLanguage.INSTANCE, manager, true).getPsi(NewJspLanguage.INSTANCE);
    ELExpressionHolder holder = new ELExpressionHolder() {
      @Override
      public PsiElement getParent() {
        return page;
      }

      @Override
      public PsiFile getContainingFile() {
        return page;
      }
    };
    ELVariable variable = new ELVariable() {
      @Override
      public String getText() {
        return name;
      }

      @Override
      public String getName() {
        return name;
      }

      @Override
      public PsiElement getParent() {
        return holder;
      }

      @Override
      public PsiFile getContainingFile() {
        return page;
      }

      @Override
      public PsiReference[] getReferences() {
        return new PsiReference[]{new ELReference(this)};
      }
    };
    ProblemsHolder problems = new ProblemsHolder();
    ((ELElementVisitor)inspection.buildVisitor(problems, false)).visitELVariable(variable);
    problems.getResults().forEach(p -> assertSame(variable, p.getPsiElement()));
    return problems.getResults();
  }

  @Test
  void unknownBeanIsReportedAndAnImplicitObjectIsNot() throws Exception {
    List<ProblemDescriptor> problems = inspect("fooBean");
    assertEquals(1, problems.size());
    assertEquals("el.cannot.resolve.variable", problems.get(0).getDescriptionTemplate());
    assertEquals(0, inspect("pageContext").size());
    assertEquals(0, inspect("sessionScope").size());
  }
}
