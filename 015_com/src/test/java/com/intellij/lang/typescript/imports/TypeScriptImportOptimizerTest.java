package com.intellij.lang.typescript.imports;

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

class TypeScriptImportOptimizerTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The job: optimizing a TypeScript file's imports runs the optimizer registered for TypeScript, which drops the
   * unused import-equals statement and the unused ES6 import; the others keep their order and their comments.
   */
  @Test
  void unusedImportsAreRemoved() throws Exception {
    Path dir = Files.createTempDirectory("optimize");
    Files.writeString(dir.resolve("b.ts"), "export function f() {}\nexport function g() {}\n");
    // g and x are never used; f, y and z are used in the call, even though ./x, ./y and ./z do not
    // exist.
    Path a = Files.writeString(dir.resolve("a.ts"), "import {g} from './b';\nimport {f} from './b';\n" +
                                                    "import z = require('./z');\n// y\nimport y = require('./y');\nimport x = require('./x');\n" +
                                                    "f(y, z);\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));

    // The first optimizer registered for the file's language must be the TypeScript one.
    ImportOptimizer optimizer = LanguageImportStatements.INSTANCE.forFile(file).iterator().next();
    assertInstanceOf(TypeScriptImportOptimizer.class, optimizer);
    ES6CreateImportUtil.optimizeImports(file);

    // The `// y` comment stays attached to the import it precedes.
    assertEquals("import {f} from './b';\nimport z = require('./z');\n// y\nimport y = require('./y');\nf(y, z);\n", file.getText());
  }

  /** An unused import that a noinspection comment suppresses the unused-imports inspection for is kept. */
  @Test
  void suppressedUnusedImportIsKept() throws Exception {
    Path a = Files.writeString(Files.createTempDirectory("optimize").resolve("a.ts"),
                               "// noinspection ES6UnusedImports\nimport x = require('./x');\nimport w = require('./w');\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));
    ES6CreateImportUtil.optimizeImports(file);
    // x sits under the suppression comment and is kept, while the equally unused w is removed.
    assertEquals("// noinspection ES6UnusedImports\nimport x = require('./x');\n", file.getText());
  }
}
