/*
 * Checks external module references of import-equals statements in a file on disk: one names an
 * existing sibling module and one names a missing one. The references keep their quotes as text.
 * The first resolves, both through multiResolve and through its single reference, to the sibling's
 * file; the second resolves to nothing.
 */
package com.intellij.lang.typescript.psi;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptExternalModuleReferenceTest {
  /** The job: {@code require("./b")} in an import-equals statement names its module and resolves to the module's file. */
  @Test
  void requireResolvesToTheModuleFile() throws Exception {
    // Every report from loading the host must have no failures, otherwise the test stops with that
    // report's text before any file is written.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path dir = Files.createTempDirectory("ts");
    Files.writeString(dir.resolve("b.ts"), "export const x = 1;\n");
    Path a = Files.writeString(dir.resolve("a.ts"), "import b = require(\"./b\");\nimport c = require(\"./none\");\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));
    // List.copyOf fixes the references in the order the tree walk finds them, which here is text
    // order. Index 0 is "./b" and index 1 is "./none", as the next assertion confirms.
    List<TypeScriptExternalModuleReference> refs = List.copyOf(PsiTreeUtil.findChildrenOfType(file, TypeScriptExternalModuleReference.class));
    assertEquals(List.of("\"./b\"", "\"./none\""), refs.stream().map(TypeScriptExternalModuleReference::getReferenceText).toList());
    assertEquals("\"./b\"", refs.get(0).findReferenceNode().getText());
    // The resolved elements are cast to PsiFile, so the module reference is expected to resolve to
    // the file itself and not to a declaration inside it.
    assertEquals(List.of("b.ts"), refs.get(0).multiResolve().stream().map(e -> ((PsiFile)e).getName()).toList());
    assertEquals("b.ts", ((PsiFile)refs.get(0).getReference().resolve()).getName());
    assertTrue(refs.get(1).multiResolve().isEmpty());
  }
}
