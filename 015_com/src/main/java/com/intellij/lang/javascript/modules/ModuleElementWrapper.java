package com.intellij.lang.javascript.modules;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Stands for the package to install in place of an imported module (its typings): named while the import still names the module. */
public class ModuleElementWrapper implements InstallNodeModuleQuickFix.ModuleElement {
  private final InstallNodeModuleQuickFix.ModuleElement myModule;
  private final String myModuleName;
  private final String myPackageName;

  public ModuleElementWrapper(@NotNull InstallNodeModuleQuickFix.ModuleElement module, @NotNull String moduleName, @NotNull String packageName,
                              @NotNull PsiElement context) {
    myModule = module;
    myModuleName = moduleName;
    myPackageName = packageName;
  }

  @Override
  public @Nullable String getModuleName() {
    return myModuleName.equals(myModule.getModuleName()) ? myPackageName : null;
  }

  @Override
  public @NotNull Project getProject() {
    return myModule.getProject();
  }
}
