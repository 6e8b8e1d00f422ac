// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.codeInsight.imports;

import com.intellij.psi.PsiFile;

public class GoImportOptimizer {
  /** The Go plug-in's removal of unused imports; the stand-in, which resolves no references, keeps them all. */
  public Runnable processFile(PsiFile file) {
    return () -> {};
  }

  /** Deletes the import spec from its declaration (the stand-in builds no tree, so there is none to edit). */
  public static void deleteImportSpec(com.selradex.psi.GoImportDeclaration declaration, com.selradex.psi.GoImportSpec spec) {
    if (spec != null && spec.isValid()) spec.delete();
  }

  /** Deletes the file's import declarations that hold no spec. */
  public static void deleteEmptyDeclarations(com.selradex.psi.GoFile file) {
  }

  /** The imports of the map that the file does not use; the stand-in resolves no references, so it finds none unused. */
  public static com.intellij.util.containers.MultiMap<String, com.selradex.psi.GoImportSpec> filterUnusedImports(
    com.selradex.psi.GoFile file, com.intellij.util.containers.MultiMap<String, com.selradex.psi.GoImportSpec> importMap) {
    return com.intellij.util.containers.MultiMap.create();
  }

  /** The removal of the file's unused imports (none in the stand-in, see filterUnusedImports). */
  public static Runnable processFile(com.intellij.psi.PsiFile file, boolean onTheFly) {
    return () -> {};
  }
}
