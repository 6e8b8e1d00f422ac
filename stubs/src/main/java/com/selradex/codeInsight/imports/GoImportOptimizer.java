// Stand-in for the host platform: only what the parts call.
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
}
