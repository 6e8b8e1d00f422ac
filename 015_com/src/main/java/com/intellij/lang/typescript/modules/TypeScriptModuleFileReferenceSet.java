package com.intellij.lang.typescript.modules;

import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** Module paths as a TypeScript (or JavaScript) config lets them start. */
public class TypeScriptModuleFileReferenceSet {
  /** The folders a config lets a non-relative module path start from: its base URL, then its root folders. */
  public static void fillConfigRootContexts(@NotNull TypeScriptConfig config, @NotNull PsiFile file, @NotNull Collection<PsiFileSystemItem> result) {
    VirtualFile baseUrl = config.getBaseUrl();
    PsiDirectory base = baseUrl == null ? null : file.getManager().findDirectory(baseUrl);
    if (base != null) result.add(base);
    result.addAll(config.getRootDirs());
  }
}
