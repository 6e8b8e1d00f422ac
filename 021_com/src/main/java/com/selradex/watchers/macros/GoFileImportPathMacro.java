/*
 * Expands $GoFileImportPath$ to the Go import path of the file or directory in the data context.
 * Whether vendoring applies is decided by the context module.
 */
package com.selradex.watchers.macros;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public final class GoFileImportPathMacro extends Macro {
  @Override
  public String getName() {
    return "GoFileImportPath";
  }

  @Override
  public String getDescription() {
    return GoBundle.message("go.macro.file.import.path.description");
  }

  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    // Both a project and a selected virtual file are required. Without either, or with a disposed
    // project, the macro yields null.
    if (file == null || project == null || project.isDisposed()) return null;

    Module module = LangDataKeys.MODULE.getData(dataContext);
    // The same vendoring flag is passed to both branches, so directories and files get import
    // paths computed under the same rule.
    boolean vendoringEnabled = GoVendoringUtil.isVendoringEnabled(module);
    if (file.isDirectory()) {
      // For a directory, the first import path that GoPackageUtil finds for its PSI directory is
      // used.
      return GoPackageUtil.findFirstImportPath(PsiManager.getInstance(project).findDirectory(file), vendoringEnabled);
    }

    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    // Files that do not resolve to a Go PSI file, including non-Go files, yield null.
    return psiFile instanceof GoFile ? ((GoFile)psiFile).getImportPath(vendoringEnabled) : null;
  }
}
