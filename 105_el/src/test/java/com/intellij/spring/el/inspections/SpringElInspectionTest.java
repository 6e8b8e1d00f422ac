package com.intellij.spring.el.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELReference;
import com.intellij.spring.el.SpringELFileType;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.el.psi.SpringELExpressionHolder;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELVariable;
import com.intellij.testFramework.LightVirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The registered SpEL inspection on {@code #{fooBean}} in a SpEL file: the name that nothing declares is reported once (the base EL
 * check reports it, the Spring check adds no second report for an EL reference). The expression is made by hand, as
 * SpEL's parser (not here) gives it, with the reference that the host gives an EL variable.
 */
class SpringElInspectionTest {
  @Test
  void unresolvedNameIsReportedOnce() throws Exception {
    Launcher.load();
    SpringElInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SpringElInspection.class::isInstance).map(SpringElInspection.class::cast).findFirst().orElseThrow();
    LightVirtualFile text = new LightVirtualFile("expression.spel", SpringELFileType.INSTANCE, "#{fooBean}");
    PsiFile file = new PsiFile() {
      @Override
      public String getName() {
        return text.getName();
      }

      @Override
      public FileViewProvider getViewProvider() {
        PsiFile self = this;
        return new FileViewProvider() {
          @Override
          public VirtualFile getVirtualFile() {
            return text;
          }

          @Override
          public PsiFile getPsi(Language language) {
            return language == SpringELLanguage.INSTANCE ? self : null;
          }
        };
      }

      @Override
      public Project getProject() {
        return Registry.project();
      }

      @Override
      public Language getLanguage() {
        return SpringELLanguage.INSTANCE;
      }
    };
    SpringELExpressionHolder holder = new SpringELExpressionHolder() {
      @Override
      public PsiElement getParent() {
        return file;
      }

      @Override
      public PsiFile getContainingFile() {
        return file;
      }
    };
    SpringELVariable variable = new SpringELVariable() {
      @Override
      public String getText() {
        return "fooBean";
      }

      @Override
      public String getName() {
        return "fooBean";
      }

      @Override
      public PsiElement getParent() {
        return holder;
      }

      @Override
      public PsiFile getContainingFile() {
        return file;
      }

      @Override
      public Project getProject() {
        return Registry.project();
      }

      @Override
      public PsiReference[] getReferences() {
        return new PsiReference[]{new ELReference(this)};
      }
    };
    ProblemsHolder problems = new ProblemsHolder();
    ((SpringELGeneratedVisitor)inspection.buildVisitor(problems, false)).visitELVariable(variable);
    List<ProblemDescriptor> results = problems.getResults();
    assertEquals(1, results.size());
    assertSame(variable, results.get(0).getPsiElement());
    assertEquals("el.cannot.resolve.variable", results.get(0).getDescriptionTemplate());
  }
}
