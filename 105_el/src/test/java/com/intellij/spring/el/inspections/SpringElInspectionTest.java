package com.intellij.spring.el.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.el.psi.SpringELVariable;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/**
 * The registered SpEL inspection on {@code #{fooBean}}, parsed by the registered SpEL parser definition: the name
 * that nothing declares is reported once (the base EL check reports its EL reference, the Spring check adds no second
 * report for it).
 */
class SpringElInspectionTest {
  @Test
  void unresolvedNameIsReportedOnce() throws Exception {
    Launcher.load();
    SpringElInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SpringElInspection.class::isInstance).map(SpringElInspection.class::cast).findFirst().orElseThrow();
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("expression.spel", SpringELLanguage.INSTANCE, "#{fooBean}");
    List<ProblemDescriptor> results = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    assertEquals(1, results.size());
    assertInstanceOf(SpringELVariable.class, results.get(0).getPsiElement());
    assertEquals("fooBean", results.get(0).getPsiElement().getText());
    assertEquals("el.cannot.resolve.variable", results.get(0).getDescriptionTemplate());
  }
}
