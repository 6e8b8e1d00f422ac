// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils.resources;

import com.intellij.psi.PsiReference;
import host.Registry;

public class SpringResourcesUtil {
  public static SpringResourcesUtil getInstance() {
    return Registry.service(SpringResourcesUtil.class);
  }

  /**
   * Always empty in this stub, unlike the plugin's, which returns class-path references for the
   * builder's text.
   */
  public PsiReference[] getClassPathReferences(SpringResourcesBuilder builder) {
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * The references of the path's parts (after a "classpath:" or "classpath*:" prefix), the first resolved in the class path
   * of the builder's modules (else the element's module): as the stand-in has it, their content and resource roots.
   */
  public PsiReference[] getReferences(SpringResourcesBuilder builder) {
    String text = builder.getText() == null ? "" : builder.getText();
    String prefix = text.startsWith("classpath*:") ? "classpath*:" : text.startsWith("classpath:") ? "classpath:" : "";
    com.intellij.openapi.module.Module[] modules = builder.getModules().length > 0 || builder.getElement() == null ? builder.getModules()
      : new com.intellij.openapi.module.Module[]{com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(builder.getElement())};
    return new com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet(
      text.substring(prefix.length()), builder.getElement(), builder.getOffset() + prefix.length(), null, true, builder.isEndingSlashNotAllowed()) {
      @Override
      public java.util.Collection<com.intellij.psi.PsiFileSystemItem> computeDefaultContexts() {
        java.util.Set<com.intellij.psi.PsiFileSystemItem> roots = new java.util.LinkedHashSet<>();
        for (com.intellij.openapi.module.Module module : modules) {
          if (module == null) continue;
          com.intellij.openapi.roots.ModuleRootManager manager = com.intellij.openapi.roots.ModuleRootManager.getInstance(module);
          java.util.List<com.intellij.openapi.vfs.VirtualFile> folders = new java.util.ArrayList<>(manager.getMarkedFolders("resource"));
          folders.addAll(java.util.List.of(manager.getContentRoots()));
          for (com.intellij.openapi.vfs.VirtualFile folder : folders) {
            com.intellij.psi.PsiDirectory directory = folder == null ? null : com.intellij.psi.PsiManager.getInstance(module.getProject()).findDirectory(folder);
            if (directory != null) roots.add(directory);
          }
        }
        return roots;
      }
    }.getAllReferences();
  }

  /** The files and folders that the last reference (the whole path) resolves to and that pass the filter. */
  public java.util.Collection<com.intellij.psi.PsiFileSystemItem> getResourceItems(PsiReference[] references,
                                                                                   com.intellij.openapi.util.Condition<? super com.intellij.psi.PsiFileSystemItem> filter) {
    java.util.List<com.intellij.psi.PsiFileSystemItem> items = new java.util.ArrayList<>();
    if (references.length == 0) return items;
    PsiReference last = references[references.length - 1];
    java.util.List<com.intellij.psi.PsiElement> targets = new java.util.ArrayList<>();
    if (last instanceof com.intellij.psi.PsiPolyVariantReference poly) {
      for (com.intellij.psi.ResolveResult result : poly.multiResolve(false)) targets.add(result.getElement());
    }
    else {
      targets.add(last.resolve());
    }
    for (com.intellij.psi.PsiElement target : targets) {
      if (target instanceof com.intellij.psi.PsiFileSystemItem item && filter.value(item)) items.add(item);
    }
    return items;
  }
}
