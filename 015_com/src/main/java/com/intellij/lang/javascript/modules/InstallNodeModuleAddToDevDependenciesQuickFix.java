package com.intellij.lang.javascript.modules;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** Installs the module and adds it to the package.json files' devDependencies. */
public class InstallNodeModuleAddToDevDependenciesQuickFix extends InstallNodeModuleQuickFix {
  public InstallNodeModuleAddToDevDependenciesQuickFix(@NotNull ModuleElement module, @NotNull Collection<? extends VirtualFile> packageJsonFiles) {
    super(module, false, true, packageJsonFiles);
  }
}
