/*
 * Quick fix that reuses InstallNodeModuleQuickFix for the given module element and files, passing
 * the fixed flags true and false to its constructor, and changes only the family name, which comes
 * from the bundle's update-modules entry.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class RunNpmUpdateQuickFix extends InstallNodeModuleQuickFix {
  public RunNpmUpdateQuickFix(@NotNull InstallNodeModuleQuickFix.ModuleElement module,
                              @NotNull Collection<? extends VirtualFile> virtualFiles) {
    super(module, true, false, virtualFiles);
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JavaScriptBundle.message("node.js.quickfix.install.node.module.update.modules.family.name");
  }
}
