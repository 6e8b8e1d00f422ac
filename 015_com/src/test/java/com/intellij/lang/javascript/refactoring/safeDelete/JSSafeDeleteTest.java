/*
 * Checks that safe delete, run on JavaScript written to real files under a temporary module,
 * removes only what no other code uses. A one-time setup loads the host, creates a temporary
 * directory and adds a module rooted there, which is disposed after all tests. Each test writes
 * files through the file helper, collects PSI elements and runs the processor on them, then
 * compares the files' text.
 */
package com.intellij.lang.javascript.refactoring.safeDelete;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.safeDelete.SafeDeleteProcessor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JSSafeDeleteTest {
  private static Path dir;
  private static Module module;

  @BeforeAll
  static void load() throws Exception {
    // Setup stops at once if any loaded report lists failures, and the report's text becomes the
    // failure message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // toRealPath resolves symbolic links, so the module root and the files written under it share
    // one path.
    dir = Files.createTempDirectory("safeDelete").toRealPath();
    // Rooting a module at the directory makes the files written there part of the project.
    module = ModuleManager.getInstance(host.Registry.project()).newModule("safeDelete", dir);
  }

  @AfterAll
  static void removeModule() {
    ModuleManager.getInstance(host.Registry.project()).disposeModule(module);
  }

  private static PsiFile file(String name, String text) throws Exception {
    // Writes the text to the directory, replacing any file of that name, then resolves it through
    // the virtual file system to its PSI file.
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), text)));
  }

  /** The job: safe delete keeps a function that another file calls and deletes one that nothing uses. */
  @Test
  void usedFunctionKeptUnusedDeleted() throws Exception {
    PsiFile b = file("b.js", "export function used() {}\nexport function unused() {}\n");
    PsiFile c = file("c.js", "import {used} from \"./b\";\nused();\n");
    // Both functions go to one processor run, so the processor, not the test, decides which of
    // them is used.
    PsiElement[] functions = PsiTreeUtil.findChildrenOfType(b, JSFunction.class).toArray(new PsiElement[0]);
    SafeDeleteProcessor.createInstance(host.Registry.project(), null, functions, false, false).run();
    assertTrue(b.getText().contains("function used() {}"), b.getText());
    assertFalse(b.getText().contains("unused"), b.getText());
    // The importing file keeps both its import and its call, since the imported function survives.
    assertEquals("import {used} from \"./b\";\nused();\n", c.getText());
  }

  /** An unused property assignment in a comma expression is deleted; the other assignment stays. */
  @Test
  void unusedAssignmentInCommaExpressionDeleted() throws Exception {
    PsiFile d = file("d.js", "var o = {};\no.unused = 1, o.used = 2;\nconsole.log(o.used);\n");
    // The filter on exact text picks the left side of the first assignment, and orElseThrow fails
    // the test if it is not parsed as a definition.
    PsiElement definition = PsiTreeUtil.findChildrenOfType(d, com.intellij.lang.javascript.psi.JSDefinitionExpression.class).stream()
      .filter(e -> e.getText().equals("o.unused")).findFirst().orElseThrow();
    SafeDeleteProcessor.createInstance(host.Registry.project(), null, new PsiElement[]{definition}, false, false).run();
    // Only "o.unused = " goes: its value 1 stays as the first operand of the comma expression.
    assertEquals("var o = {};\n1, o.used = 2;\nconsole.log(o.used);\n", d.getText());
  }
}
