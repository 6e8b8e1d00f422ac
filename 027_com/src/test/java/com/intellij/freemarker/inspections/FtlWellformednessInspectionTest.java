/*
 * Checks the wellformedness inspection on one template. The list with #sep and the if with #else
 * are well formed, the #break stands outside any loop or switch, and the last if is never closed.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.psi.files.FtlFile;

import host.Registry;

import java.util.List;

import org.junit.jupiter.api.Test;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlWellformednessInspectionTest {
  @Test
  void misplacedAndUnclosedDirectivesAreReported() throws Exception {
    FtlFile file = parse("<#list items as i>${i}<#sep>, </#list><#if a>x<#else>y</#if><#break><#if open>");
    FtlWellformednessInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(FtlWellformednessInspection.class::isInstance).map(FtlWellformednessInspection.class::cast).findFirst().orElseThrow();
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    // Problems come in template order, each shown by its element's text (the directive name) and
    // its description.
    assertEquals(List.of("break: No matching #switch/loop directive", "if: Unclosed directive"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }
}
