// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.codeInsight.imports;

/** Imports the user added by hand and has not used yet; the stand-in knows none. */
public class GoManualImportDetector {
  public static void optimizeUnusedManualImports(com.intellij.openapi.project.Project project) {
  }

  /** Forgets the imports of the file that the user added by hand. */
  public static void resetManualImport(com.selradex.psi.GoFile file) {
  }
}
