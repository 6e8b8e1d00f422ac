/*
 * Checks the Flow inspection that reports a @flow flag comment placed after code, and its quick
 * fix. Each test finds the inspection among the registered local inspections, parses a Flow file,
 * runs processFile, applies the first quick fix of the first problem and compares the whole file
 * text. The quick fix writes a new // @flow line after any leading directive and strips the word
 * @flow from the late comment, leaving the rest of that comment in place.
 */
package com.intellij.lang.javascript.flow.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class FlowJSFlagCommentPlacementInspectionTest {
  /** The job: a @flow flag after the code is reported, and the fix puts a flag at the start (after the directives) and drops the late one. */
  @Test
  void aLateFlowFlagIsReportedAndMovedToTheStart() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(FlowJSFlagCommentPlacementInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The "use strict" directive comes first, so the expected result puts the new flag on the line
    // after it rather than at the file's start.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.FLOW_JS,
                                                                          "\"use strict\";\nlet a: number = 1;\n/* @flow strict */\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("/* @flow strict */"), problems.stream().map(p -> p.getPsiElement().getText()).toList());

    // The quick fix edits this file, so file.getText() afterwards shows the result.
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // Only the word @flow is removed, so the late comment keeps strict with two spaces before it.
    // The new flag is a plain // @flow without strict.
    assertEquals("\"use strict\";\n// @flow\nlet a: number = 1;\n/*  strict */\n", file.getText());
    // The file now starts with a flag, so a second run reports nothing.
    assertTrue(inspection.processFile(file, InspectionManager.getInstance(project)).isEmpty());
  }

  /** The fix keeps the delimiters of a block comment whose opening line held the late flag. */
  @Test
  void theFixKeepsABlockCommentWhole() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(FlowJSFlagCommentPlacementInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.FLOW_JS,
                                                                          "let a: number = 1;\n/* @flow\n * a note\n */\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // Here the late flag opens a multi-line block comment. Removing @flow leaves the opening
    // delimiter with a trailing space, and the note line and the closing delimiter stay.
    assertEquals("// @flow\nlet a: number = 1;\n/* \n * a note\n */\n", file.getText());
  }
}
