/*
 * Collects constant-condition problems from two generic SQL scripts and asks the registered SQL
 * suppressor, for each problem's element, whether the tool ID is suppressed there. In the first
 * script, a comment listing two comma-separated tool IDs covers only the statement right below it.
 * In the second script, a ForFile comment at the top covers both statements. processFile still
 * returns every problem, suppressed or not; suppression shows only in what isSuppressedFor
 * answers.
 */
package com.intellij.sql.inspections.suppression;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.inspections.SqlConstantConditionInspection;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered SQL suppressor on the registered constant-condition inspection's problems in generic SQL text: a
 * "noinspection" line comment (the registered SQL commenter's "--") above a statement suppresses the tool there only;
 * one with the "ForFile" suffix at the file's start suppresses it in the whole file; other tools are not suppressed.
 */
class SqlInspectionSuppressorTest {
  /**
   * The inspection's tool ID as the suppression comments spell it.
   */
  private static final String ID = "SqlConstantCondition";

  @Test
  void suppressesByStatementAndFileComments() throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SqlConstantConditionInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    InspectionSuppressor suppressor = Registry.<Object>extensions("com.intellij.lang.inspectionSuppressor").stream()
      .filter(SqlInspectionSuppressor.class::isInstance).map(InspectionSuppressor.class::cast).findFirst().orElseThrow();

    List<ProblemDescriptor> problems = check(inspection, """
      SELECT a FROM emp WHERE 1 = 1;
      -- noinspection SqlUnusedVariable, SqlConstantCondition
      SELECT a FROM emp WHERE 2 = 2;
      SELECT a FROM emp WHERE 3 = 3;
      """);
    assertEquals(List.of("1 = 1", "2 = 2", "3 = 3"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    // Only 2 = 2, in the statement directly under the comment, is suppressed; 3 = 3, one statement
    // further down, is not.
    assertEquals(List.of(false, true, false), problems.stream().map(p -> suppressor.isSuppressedFor(p.getPsiElement(), ID)).toList());
    // The same element is not suppressed for a tool ID that the comment does not list.
    assertEquals(false, suppressor.isSuppressedFor(problems.get(1).getPsiElement(), "SqlSignature"));

    problems = check(inspection, """
      -- noinspection SqlConstantConditionForFile
      SELECT a FROM emp WHERE 1 = 1;
      SELECT a FROM emp WHERE 3 = 3;
      """);
    // With the ForFile suffix, statements of the file that the comment is not directly above are
    // suppressed too.
    assertEquals(List.of(true, true), problems.stream().map(p -> suppressor.isSuppressedFor(p.getPsiElement(), ID)).toList());
  }

  /**
   * Parses the text as generic SQL in the shared project and returns the inspection's problems for
   * the whole file.
   */
  private static List<ProblemDescriptor> check(LocalInspectionTool inspection, String text) {
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.sql", SqlLanguageDialect.getGenericDialect(), text);
    return inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
  }
}
