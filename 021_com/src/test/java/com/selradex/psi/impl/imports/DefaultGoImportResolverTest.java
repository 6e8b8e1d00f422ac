package com.selradex.psi.impl.imports;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.selradex.StandInTree;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class DefaultGoImportResolverTest {
  @TempDir
  Path root;

  /** An import path's text in the file main.go of the root folder. */
  private GoImportReferenceSet importPath(String path) throws Exception {
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(root.resolve("main.go"), "package main\n")));
    PsiElement element = new StandInTree.Element() {
      @Override
      public PsiFile getContainingFile() {
        return file;
      }
    }.with(path);
    return new GoImportReferenceSet(element);
  }

  private static Path resolved(GoImportResolver resolver, GoImportReferenceSet set, int index) throws Exception {
    ResolveResult[] results = resolver.resolve((GoImportReference)set.getReference(index));
    assertEquals(1, results.length);
    return ((PsiDirectory)results[0].getElement()).getVirtualFile().toNioPath().toRealPath();
  }

  /**
   * The job: "." and ".." at the start of a path name the importing file's folder and its parent; a major version
   * element ("v2") with no folder of that name names the folder before it when that folder's go.mod declares the
   * versioned module; anything else is left to the plain file references (null).
   */
  @Test
  void resolvesRelativeAndVersionedPathParts() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    GoImportResolver resolver = GoImportResolver.EP_NAME.getExtensionList().stream()
      .filter(DefaultGoImportResolver.class::isInstance).findFirst().orElseThrow();
    Path module = Files.createDirectories(root.resolve("a/b"));
    Path other = Files.createDirectories(root.resolve("a/c"));
    Files.writeString(module.resolve("go.mod"), "module a/b/v2\n\ngo 1.20\n");
    Files.writeString(other.resolve("go.mod"), "module a/c\n");

    assertEquals(root.toRealPath(), resolved(resolver, importPath("./a"), 0));
    assertEquals(root.getParent().toRealPath(), resolved(resolver, importPath("../x"), 0));
    assertEquals(module.toRealPath(), resolved(resolver, importPath("a/b/v2/c"), 2));
    assertNull(resolver.resolve((GoImportReference)importPath("a/c/v2").getReference(2)));
    assertNull(resolver.resolve((GoImportReference)importPath("a/b/v1").getReference(2)));
    assertNull(resolver.resolve((GoImportReference)importPath("a/b").getReference(0)));
  }
}
