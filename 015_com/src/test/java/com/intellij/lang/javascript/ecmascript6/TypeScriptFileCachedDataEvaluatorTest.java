/*
 * Checks what a TypeScript file's stub keeps. The test writes a file with two reference directives
 * and an import-require to disk and loads it through the local file system. It then builds the
 * stub tree directly with the file element type's builder. Finally it reads the cached data from
 * the root stub and compares the referenced paths and the module status.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileStubImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IStubFileElementType;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptFileCachedDataEvaluatorTest {
  /** The job: a TypeScript file's stub keeps its leading reference directives and import-require paths, and that it is a module. */
  @Test
  void stubKeepsReferencedPathsAndModuleStatus() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // One reference names a path and one names a lib, followed by an import-require and an
    // ordinary declaration.
    String text = "/// <reference path=\"a.d.ts\" />\n/// <reference lib=\"es2015\" />\nimport fs = require(\"fs\");\nlet x = 1;\n";
    Path path = Files.writeString(Files.createTempDirectory("tsdata").resolve("m.ts"), text);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    // The cast chain expects the file's element type to be a stub file type whose builder yields a
    // JSFileStubImpl root.
    JSFileCachedData data = ((JSFileStubImpl)((IStubFileElementType<?>)file.getNode().getElementType()).getBuilder().buildStubTree(file)).getCachedData();
    // The lib reference es2015 is kept as lib.es2015.d.ts, the paths follow source order, and the
    // let declaration adds none.
    assertEquals(List.of("a.d.ts", "lib.es2015.d.ts", "fs"), data.getReferencedPaths());
    assertEquals(JSFile.ModuleStatus.ES6, data.getModuleStatus());
  }
}
