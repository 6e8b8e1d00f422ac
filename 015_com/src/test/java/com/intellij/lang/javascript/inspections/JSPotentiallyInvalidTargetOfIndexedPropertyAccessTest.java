/*
 * Tests the indexed-property-access inspection on one file made from text. A number index on a
 * class or on a plain function is reported at the qualifier's name. Indexing an array, indexing
 * with a string and indexing an undeclared name are not reported. The whole rendered problem list
 * is compared at once.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSPotentiallyInvalidTargetOfIndexedPropertyAccessTest {
  /** The job: a number index on a class or a function (not a getter, not an array) is reported at the name. */
  @Test
  void numberIndexOnAClassOrFunctionIsReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSPotentiallyInvalidTargetOfIndexedPropertyAccess.class::isInstance).map(LocalInspectionTool.class::cast)
      .findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(
      "a.js", JavascriptLanguage.INSTANCE,
      "class A {}\nfunction f() {}\nvar list = [1];\nx = A[0] + f[1] + list[0] + f['name'] + g[0];\n");
    assertEquals(List.of("A: Potentially invalid target of indexed property access", "f: Potentially invalid target of indexed property access"),
                 inspection.processFile(file, InspectionManager.getInstance(project)).stream()
                   .map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }
}
