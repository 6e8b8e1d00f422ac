package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ES6CreateImportUtilTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static PsiFile file(Path path) {
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /**
   * The job: importing an element another module exports writes an import statement whose module name is the path from
   * the importing file (relative, without the extension, in the code style's double quotes), before the file's code; a second element of the same module
   * joins that statement.
   */
  @Test
  void importOfAnExportedFunctionIsWritten() throws Exception {
    Path dir = Files.createTempDirectory("addimport");
    Files.createDirectories(dir.resolve("lib"));
    PsiFile b = file(Files.writeString(dir.resolve("lib/b.js"), "export function f() {}\nexport function g() {}\n"));
    PsiFile a = file(Files.writeString(dir.resolve("a.js"), "f();\ng();\n"));
    JSFunction[] functions = PsiTreeUtil.findChildrenOfType(b, JSFunction.class).toArray(new JSFunction[0]);

    ES6CreateImportUtil.insertImport(a, functions[0], null);
    assertEquals("import {f} from \"./lib/b\";\nf();\ng();\n", a.getText());
    ES6CreateImportUtil.insertImport(a, functions[1], null);
    // (the host's formatter would then write "{f, g}"; the stand-in's code style manager formats nothing)
    assertEquals("import {f,g} from \"./lib/b\";\nf();\ng();\n", a.getText());
  }
}
