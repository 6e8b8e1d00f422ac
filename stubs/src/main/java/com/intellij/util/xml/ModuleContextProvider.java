// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** The modules a file's DOM is read in. */
public class ModuleContextProvider {
  /** The file's module (none for a file of no module). */
  public static com.intellij.openapi.module.Module[] getModules(com.intellij.psi.PsiFile file) {
    com.intellij.openapi.module.Module module = file == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(file);
    return module == null ? new com.intellij.openapi.module.Module[0] : new com.intellij.openapi.module.Module[]{module};
  }
}
