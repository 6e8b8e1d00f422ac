package com.intellij.codeInspection.jsp.unescapedEl;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.jsp.JspFileViewProviderFactory;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELReference;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.tree.IElementType;
import com.intellij.testFramework.LightVirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered unescaped-EL inspection on a page's body: {@code ${user}} writes the bean's text as it is, and is
 * reported; a literal cannot carry markup, and is not. The page is opened as the host opens it; its expression is
 * made by hand (no JSP EL parser is here: in the page's tree EL stays a token), with the reference the host gives a variable.
 */
class JspUnescapedElInspectionTest {
  private static ASTNode node(String type) {
    IElementType elementType = new IElementType(type, null);
    return new ASTNode() {
      @Override
      public IElementType getElementType() {
        return elementType;
      }
    };
  }

  /** An expression holder of the page's body with one expression. */
  private static ELExpressionHolder holder(PsiFile page, PsiElement[] expression) {
    return new ELExpressionHolder() {
      @Override
      public PsiElement getParent() {
        return page;
      }

      @Override
      public PsiFile getContainingFile() {
        return page;
      }

      @Override
      public PsiElement[] getChildren() {
        return expression;
      }
    };
  }

  private static List<ProblemDescriptor> inspect(ELExpressionHolder holder) {
    JspUnescapedElInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JspUnescapedElInspection.class::isInstance).map(JspUnescapedElInspection.class::cast).findFirst().orElseThrow();
    ProblemsHolder problems = new ProblemsHolder();
    ((ELElementVisitor)inspection.buildVisitor(problems, false)).visitELExpressionHolder(holder);
    problems.getResults().forEach(p -> assertEquals(holder, p.getPsiElement()));
    return problems.getResults();
  }

  @Test
  void beanTextInThePageBodyIsReportedAndALiteralIsNot() throws Exception {
    Launcher.load();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    PsiFile page = factory.createFileViewProvider(new LightVirtualFile("index.jsp", null, "<p>${user}</p>"), NewJspLanguage.INSTANCE,
                                                  manager, true).getPsi(NewJspLanguage.INSTANCE);
    PsiElement[] expression = new PsiElement[1];
    ELExpressionHolder holder = holder(page, expression);
    expression[0] = new ELVariable() {
      @Override
      public PsiElement getParent() {
        return holder;
      }

      @Override
      public ASTNode getNode() {
        return node("JSP_EL_VARIABLE");
      }

      @Override
      public String getText() {
        return "user";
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
    List<ProblemDescriptor> problems = inspect(holder);
    assertEquals(1, problems.size());
    assertEquals("Unescaped EL expression", problems.get(0).getDescriptionTemplate());

    expression[0] = new ELLiteralExpression() {
      @Override
      public ASTNode getNode() {
        return node("JSP_EL_STRING_LITERAL");
      }
    };
    assertEquals(0, inspect(holder).size());
  }
}
