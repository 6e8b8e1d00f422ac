/*
 * Runs the registered redundant-ELSE-NULL inspection over one generic SQL statement with three
 * CASE expressions. The first is a searched CASE with ELSE NULL, the second a simple CASE with
 * ELSE 0, and the third has NULL only in a THEN branch and no ELSE. Exactly one problem must come
 * back, anchored on the ELSE NULL text.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered ELSE NULL inspection on generic SQL text: only an ELSE branch whose value is NULL is reported. */
class SqlRedundantElseNullInspectionTest {
  @Test
  void reportsElseNullBranchesOnly() throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SqlRedundantElseNullInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

    List<ProblemDescriptor> problems = check(
      "SELECT CASE WHEN a = 1 THEN 2 ELSE NULL END, CASE a WHEN 1 THEN 2 ELSE 0 END, CASE WHEN a = 2 THEN NULL END FROM t;",
      inspection);
    assertEquals(List.of("Redundant ELSE NULL"), problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
    assertEquals(List.of("ELSE NULL"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    // Wrapping the fixes array in a list makes the assertion check both that there is just one fix
    // and that it equals the shared DropPsiFix instance.
    assertEquals(List.of(DropPsiFix.INSTANCE), List.of(problems.get(0).getFixes()));
  }

  /**
   * Parses the text as generic SQL in the shared project and runs the inspection over the whole
   * file.
   */
  private static List<ProblemDescriptor> check(String text, LocalInspectionTool inspection) {
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.sql", SqlLanguageDialect.getGenericDialect(), text);
    return inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
  }
}
