/*
 * Runs the quick fixes that write explicit types on in-memory TypeScript files. Parameter and
 * variable types are inferred from their initializers and widened, a signature with a constrained,
 * defaulted type parameter is reproduced, and compiler options are set in a tsconfig.json
 * belonging to a temporary module.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.jsonSchema.impl.JsonSchemaType;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptExplicitTypeFixesTest {
  /** The job: the explicit-type fixes write the inferred types: widened from the initializers; a written type stays. */
  @Test
  void inferredTypesAreWritten() throws Exception {
    // Fails before any editing if a load report lists failures.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "function f(a = 1, b = \"s\", c: boolean) {}\nlet d = 2;\n");
    JSParameter a = PsiTreeUtil.findChildOfType(file, JSParameter.class);
    // The multi-parameter fix is offered at the first parameter because several parameters lack
    // written types.
    assertTrue(TypeScriptSpecifyAllParameterTypesExplicitlyQuickFix.shouldSuggestMultiParamFix(a));
    TypeScriptSpecifyAllParameterTypesExplicitlyQuickFix.doSpecifyAllParameterTypes(a);
    List<JSVariable> variables = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSVariable.class));
    // Parameters count as variables too, so the last variable in document order is d.
    TypeScriptSpecifyTypeExplicitlyQuickFix.doSpecifyExplicitType(variables.get(variables.size() - 1));
    // The literals 1 and "s" widen to number and string, c keeps its written boolean, and d = 2
    // becomes number.
    assertEquals("function f(a: number = 1, b: string = \"s\", c: boolean) {}\nlet d: number = 2;\n", file.getText());
  }

  /** The type written for a generic call signature keeps a type parameter's constraint before its default. */
  @Test
  void constrainedTypeParameterWithDefaultIsWritten() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "let o: {<T extends object = {}>(x: T): T};\nlet p = o;\n");
    List<JSVariable> variables = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSVariable.class));
    TypeScriptSpecifyTypeExplicitlyQuickFix.doSpecifyExplicitType(variables.get(variables.size() - 1));
    // The written type keeps the constraint before the default but loses the spaces around the
    // default's equals sign.
    assertEquals("let o: {<T extends object = {}>(x: T): T};\nlet p: {<T extends object={}>(x: T): T} = o;\n", file.getText());
  }

  /** The job: the tsconfig option fix sets an option of the governing tsconfig.json: a written value replaced, a missing one added. */
  @Test
  void tsconfigOptionIsSetOrAdded() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    // Resolves any symbolic links in the temp path so the module root and the paths found through
    // the local file system agree.
    Path dir = Files.createTempDirectory("tsfix").toRealPath();
    Path config = Files.writeString(dir.resolve("tsconfig.json"), "{\"compilerOptions\": {\"target\": \"es5\"}}");
    Path source = Files.writeString(dir.resolve("a.ts"), "let x = 1;\n");
    // The module is rooted at the directory so that its tsconfig.json governs a.ts; it is disposed
    // in the finally block so later tests do not see it.
    Module module = ModuleManager.getInstance(project).newModule("tsfix", dir);
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // target already has a value that is replaced; strict is missing and gets added, and the
      // boolean type makes its value unquoted.
      for (TypeScriptConfigEnableOptionFix fix : List.of(new TypeScriptConfigEnableOptionFix("target", JsonSchemaType._string, "es2015"),
                                                         new TypeScriptConfigEnableOptionFix("strict", JsonSchemaType._boolean, "true"))) {
        // The problem descriptor only carries the fix and an anchor in a.ts, since its message is
        // empty.
        fix.applyFix(project, InspectionManager.getInstance(project).createProblemDescriptor(
          file.getFirstChild(), "", fix, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, true));
      }
      // The added option follows the last one after a comma with no space, and the rest of the
      // original formatting is kept.
      assertEquals("{\"compilerOptions\": {\"target\": \"es2015\",\"strict\": true}}",
                   PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(config)).getText());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
