// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight.imports;

import com.intellij.psi.PsiFile;

public class GoImportOptimizer {
  /** The Go plug-in's removal of unused imports; the stand-in, which resolves no references, keeps them all. */
  public Runnable processFile(PsiFile file) {
    return () -> {};
  }
}
