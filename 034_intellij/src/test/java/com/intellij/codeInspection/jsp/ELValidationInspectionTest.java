package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.jsp.JspFileViewProviderFactory;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import host.Launcher;
import host.Registry;

import java.util.List;

/**
 * The registered EL inspection on a page opened as the host opens it: a name that no tag, implicit object, declared
 * variable or lambda parameter gives is reported; an implicit object of the page and a lambda's parameters are not.
 */
public class ELValidationInspectionTest {
  /** The page of the text, through the registered view provider factory. */
  public static PsiFile page(String text) throws Exception {
    Launcher.load();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    return factory.createFileViewProvider(new LightVirtualFile("index.jsp", null, text), NewJspLanguage.INSTANCE, manager, true)
      .getPsi(NewJspLanguage.INSTANCE);
  }

  /** The problems that the registered inspection of the class finds in the page. */
  public static List<ProblemDescriptor> inspect(Class<?> inspectionClass, String text) throws Exception {
    PsiFile page = page(text);
    com.intellij.codeInspection.LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(inspectionClass::isInstance).map(com.intellij.codeInspection.LocalInspectionTool.class::cast).findFirst().orElseThrow();
    return inspection.processFile(page, InspectionManager.getInstance(page.getProject()));
  }

  @org.junit.jupiter.api.Test
  void unknownNamesAreReportedAndImplicitObjectsAndLambdaParametersAreNot() throws Exception {
    List<ProblemDescriptor> problems = inspect(ELValidationInspection.class, "<html><body>${fooBean.name} ${pageContext.request} ${(a, b) -> a + b + x}</body></html>");
    org.junit.jupiter.api.Assertions.assertEquals(List.of("el.cannot.resolve.variable fooBean", "el.cannot.resolve.variable x"),
      problems.stream().map(p -> p.getDescriptionTemplate() + " " + p.getPsiElement().getText()).toList());
  }

  @org.junit.jupiter.api.Test
  void elOfAPageThatNoPropertyGroupTakesIsNotIgnored() throws Exception {
    PsiFile page = page("<p>${user}</p>");
    org.junit.jupiter.api.Assertions.assertFalse(com.intellij.psi.impl.source.jsp.JspManager.getInstance(page.getProject()).isElIgnored(page));
  }
}
