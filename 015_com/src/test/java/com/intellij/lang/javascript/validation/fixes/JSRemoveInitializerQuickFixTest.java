/*
 * Tests the quick fix that removes a variable's initializer, on a TypeScript file and on a plain
 * JavaScript file. fix() applies it to each variable through a problem descriptor on its
 * initializer and returns the file's text.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSRemoveInitializerQuickFixTest {
  /** The job: the initializer goes; in TypeScript the variable keeps its type as an annotation, an annotated one keeps its own. */
  @Test
  void removesInitializerKeepingTheType() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    // a has no annotation, so the type of "s" + 1, string, is written in; b keeps its own number
    // annotation.
    assertEquals("let a: string;\nlet b: number;\n", fix(PsiFileFactory.getInstance(project).createFileFromText("a.ts",
      JavaScriptSupportLoader.TYPESCRIPT, "let a = \"s\" + 1;\nlet b: number = 2;\n"), project));
    // In plain JavaScript no annotation is added; only the initializer goes.
    assertEquals("var c;\n", fix(PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "var c = 3;\n"), project));
  }

  private static String fix(PsiFile file, Project project) {
    JSRemoveInitializerQuickFix fix = new JSRemoveInitializerQuickFix();
    assertEquals("Remove redundant initializer", fix.getFamilyName());
    // The variables are collected into a collection before any fix edits the file.
    for (JSVariable variable : PsiTreeUtil.findChildrenOfType(file, JSVariable.class)) {
      // The descriptor points at the initializer, with an empty description and the fix itself;
      // the final false is the on-the-fly flag.
      fix.applyFix(project, InspectionManager.getInstance(project).createProblemDescriptor(variable.getInitializer(), "", fix,
        ProblemHighlightType.GENERIC_ERROR_OR_WARNING, false));
    }
    return file.getText();
  }
}
