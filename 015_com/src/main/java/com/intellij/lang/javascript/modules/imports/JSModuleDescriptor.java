package com.intellij.lang.javascript.modules.imports;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The module an import names: its name as written in the import, and the module element where one is known. */
public interface JSModuleDescriptor {
  @NotNull String getModuleName();

  @Nullable
  default PsiElement getModule() {
    return null;
  }

  /** A module known by its element (or none) and name. */
  class SimpleModuleDescriptor implements JSModuleDescriptor {
    private final PsiElement myModule;
    private final String myModuleName;

    public SimpleModuleDescriptor(@Nullable PsiElement module, @NotNull String moduleName) {
      myModule = module;
      myModuleName = moduleName;
    }

    @Override
    public @NotNull String getModuleName() {
      return myModuleName;
    }

    @Override
    public @Nullable PsiElement getModule() {
      return myModule;
    }
  }
}
