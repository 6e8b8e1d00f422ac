/*
 * Checks the validator the build runs on templates. checkAdditionally must return one annotator
 * problem for a format string and the parser's error for the unclosed if, both at ERROR level.
 */
package com.intellij.freemarker;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.psi.files.FtlFile;

import host.Registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlValidatorTest {
  /** The build's template check: the annotator's problems and the parser's errors, each with its level. */
  @Test
  void buildCheckReportsWhatTheAnnotatorAndTheParserFind() throws Exception {
    // Of the two number formats, only one is expected to be reported.
    FtlFile file = parse("<#assign n = 3>#{n; m2M4} #{n; M3m2}<#if open>");
    FtlValidator validator = Registry.<Object>extensions("com.intellij.compiler.inspectionValidator").stream()
      .filter(FtlValidator.class::isInstance).map(FtlValidator.class::cast).findFirst().orElseThrow();
    List<String> problems = new ArrayList<>();
    // The list is compared in order, so this relies on the map iterating the annotator's problem
    // before the parser's error.
    for (Map.Entry<ProblemDescriptor, HighlightDisplayLevel> problem : validator.checkAdditionally(file).entrySet()) {
      problems.add(problem.getValue() + ": " + problem.getKey().getDescriptionTemplate());
    }
    assertEquals(List.of(HighlightDisplayLevel.ERROR + ": Wrong format string syntax",
                         HighlightDisplayLevel.ERROR + ": Closing directive </#if> expected"), problems);
  }
}
