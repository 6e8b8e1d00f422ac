// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

public class ModuleUtilCore {
  /** The module whose content holds the element's file. */
  public static Module findModuleForPsiElement(PsiElement element) {
    com.intellij.psi.PsiFile file = element.getContainingFile();
    com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    // a file made in memory for a context element (an injected fragment) is in that element's module
    PsiElement context = virtualFile == null && file != null ? file.getContext() : null;
    if (context != null) return findModuleForPsiElement(context);
    return virtualFile == null ? null : findModuleForFile(virtualFile, element.getProject());
  }

  /** The module of the project that has a content root holding the file. */
  public static Module findModuleForFile(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    if (file == null || project == null) return null;
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
        if (root != null && (file.getPath().equals(root.getPath()) || file.getPath().startsWith(root.getPath() + "/"))) return module;
      }
    }
    return null;
  }

  /** Whether the module of the element's file is disposed. */
  public static boolean isModuleDisposed(PsiElement element) {
    Module module = element.isValid() ? findModuleForPsiElement(element) : null;
    return module != null && module.isDisposed();
  }

  /** Adds the module and the modules it depends on (the stand-in's modules have no dependencies: the module). */
  public static void getDependencies(Module module, java.util.Set<? super Module> result) {
    result.add(module);
  }
}
