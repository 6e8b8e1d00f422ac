package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

/** Where the symbols that a TypeScript file may import are looked for. */
public class TypeScriptImportScope extends JSImportScope {
  public TypeScriptImportScope(@NotNull Project project, @NotNull VirtualFile contextFile, @NotNull GlobalSearchScope baseScope) {
    super(project, contextFile, baseScope, JSFile.ModuleStatus.ES6);
  }
}
