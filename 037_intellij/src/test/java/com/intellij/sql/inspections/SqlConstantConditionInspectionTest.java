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

/**
 * The registered constant-condition inspection on generic SQL text: the walk reaches the WHERE clause's node (the
 * code model's) and the comparisons in it, and the visitor's condition depth is kept across the walk.
 */
class SqlConstantConditionInspectionTest {
  @Test
  void reportsComparisonsOfEqualLiteralsInConditionsOnly() throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SqlConstantConditionInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

    List<ProblemDescriptor> problems = check("SELECT 1 = 1, a FROM emp WHERE 1 = 1 AND 2 < 2 AND 1 = 1.0 AND NULL = NULL AND a = b;", inspection);
    assertEquals(List.of("Condition 1 = 1 is always true", "Condition 2 < 2 is always false"),
                 problems.stream().map(p -> p.getDescriptionTemplate()).toList());
    assertEquals(List.of("1 = 1", "2 < 2"), problems.stream().map(p -> p.getPsiElement().getText()).toList());

    assertEquals(List.of(), check("SELECT 2 < 2 FROM emp;", inspection));
  }

  /** The nearest clause decides: a comparison in the select list of a subquery two levels inside a WHERE is no condition. */
  @Test
  void checksComparisonsWhoseNearestClauseIsACondition() throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = new SqlConstantConditionInspection();
    List<ProblemDescriptor> problems = check("SELECT * FROM emp WHERE id IN (SELECT f FROM (SELECT 1 = 1 AS f FROM d) s) AND 2 = 2;", inspection);
    assertEquals(List.of("2 = 2"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
  }

  private static List<ProblemDescriptor> check(String text, LocalInspectionTool inspection) {
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.sql", SqlLanguageDialect.getGenericDialect(), text);
    return inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
  }
}
