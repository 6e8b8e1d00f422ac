package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

/** Where the symbols that a file may import are looked for: the resolve scope, but not the file itself. */
public class JSImportScope extends DelegatingGlobalSearchScope {
  protected final @NotNull Project myProject;
  protected final @NotNull VirtualFile myContextFile;
  /** The kind of module the importing file is. */
  protected final @NotNull JSFile.ModuleStatus myModuleStatus;

  public JSImportScope(@NotNull Project project, @NotNull VirtualFile contextFile, @NotNull GlobalSearchScope baseScope,
                       @NotNull JSFile.ModuleStatus moduleStatus) {
    super(baseScope);
    myProject = project;
    myContextFile = contextFile;
    myModuleStatus = moduleStatus;
  }

  @Override
  public boolean contains(VirtualFile file) {
    return !myContextFile.equals(file) && super.contains(file);
  }
}
