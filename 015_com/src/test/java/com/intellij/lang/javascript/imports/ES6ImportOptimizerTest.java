package com.intellij.lang.javascript.imports;

import com.intellij.lang.ImportOptimizer;
import com.intellij.lang.LanguageImportStatements;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ES6ImportOptimizerTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The job: optimizing a file's imports runs the optimizer registered for JavaScript, which removes an import none of
   * whose names the file uses, and keeps one with a used name and a bare import (kept for its side effects).
   */
  @Test
  void unusedImportsAreRemoved() throws Exception {
    Path dir = Files.createTempDirectory("optimize");
    Files.writeString(dir.resolve("b.js"), "export function f() {}\nexport function g() {}\n");
    Path a = Files.writeString(dir.resolve("a.js"), "import {f} from './b';\nimport {g} from './b';\nimport './c';\nf();\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));

    ImportOptimizer optimizer = LanguageImportStatements.INSTANCE.forFile(file).iterator().next();
    assertInstanceOf(ES6ImportOptimizer.class, optimizer);
    ES6CreateImportUtil.optimizeImports(file);

    assertEquals("import {f} from './b';\nimport './c';\nf();\n", file.getText());
  }

  /** An unused name of a used import is dropped, and the imports of one module are joined in the first. */
  @Test
  void unusedNamesDroppedAndModuleImportsJoined() throws Exception {
    Path dir = Files.createTempDirectory("optimize");
    Files.writeString(dir.resolve("b.js"), "export default function h() {}\nexport function f() {}\nexport function g() {}\nexport function k() {}\n");
    Path a = Files.writeString(dir.resolve("a.js"), "import {f, g as gg} from './b';\nimport h from './b';\nimport {k} from './b';\nf(h, k);\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));
    ES6CreateImportUtil.optimizeImports(file);
    assertEquals("import h, {f, k} from './b';\nf(h, k);\n", file.getText());
  }

  /** A comment after an import on its line stays with that import only, when the imports are written anew. */
  @Test
  void sameLineCommentStaysWithItsImport() throws Exception {
    Path dir = Files.createTempDirectory("optimize");
    Files.writeString(dir.resolve("b.js"), "export function f() {}\n");
    Files.writeString(dir.resolve("c.js"), "export function g() {}\n");
    Files.writeString(dir.resolve("d.js"), "export function h() {}\n");
    Path a = Files.writeString(dir.resolve("a.js"), "import {f} from './b'; // for f\nimport {g} from './c';\nimport {h} from './d';\nf(g);\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));
    ES6CreateImportUtil.optimizeImports(file);
    assertEquals("import {f} from './b'; // for f\nimport {g} from './c';\nf(g);\n", file.getText());
  }
}
