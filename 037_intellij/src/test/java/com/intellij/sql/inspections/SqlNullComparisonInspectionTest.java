/*
 * Runs the registered null-comparison inspection over two generic-dialect statements parsed in the
 * shared project. The first statement holds two comparisons with the NULL keyword, which must be
 * reported in text order with quick fixes that match their operators. The second holds NULL only
 * where it must not be reported, so its problem list must be empty.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** The registered null-comparison inspection on generic SQL text read into the SQL file of the code model. */
class SqlNullComparisonInspectionTest {
  @Test
  void reportsEqualityWithNullOutsideCallsOnly() throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SqlNullComparisonInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    SqlLanguageDialect dialect = SqlLanguageDialect.getGenericDialect();

    PsiFile file = parse(dialect, "SELECT id FROM emp WHERE dept_id = NULL OR NULL <> name;");
    // The parsed file is checked to be the code model's SqlFile in the generic dialect, so a wrong
    // parse fails here rather than as an unexpected problem list.
    assertInstanceOf(SqlFile.class, file);
    assertEquals(dialect, ((SqlFile)file).getSqlLanguage());
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    assertEquals(List.of("dept_id = NULL", "NULL <> name"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    // The first fix's family name follows the operator: = gives IS NULL, <> gives IS NOT NULL.
    assertEquals(List.of("Use IS NULL", "Use IS NOT NULL"),
                 problems.stream().map(p -> p.getFixes()[0].getFamilyName()).toList());

    // 'NULL' is a string literal rather than the keyword, and a = NULL is an argument of the
    // coalesce call, so neither is reported.
    PsiFile clean = parse(dialect, "SELECT coalesce(a = NULL, 0) FROM emp WHERE dept_id IS NULL AND name = 'NULL';");
    assertEquals(List.of(), inspection.processFile(clean, InspectionManager.getInstance(Registry.project())));
  }

  /**
   * Parses the text under a fixed file name in the shared project, in the dialect given.
   */
  private static PsiFile parse(SqlLanguageDialect dialect, String text) {
    return PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.sql", dialect, text);
  }
}
