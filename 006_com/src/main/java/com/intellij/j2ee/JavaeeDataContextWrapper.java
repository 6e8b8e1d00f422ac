package com.intellij.j2ee;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What an action's context selects for a new Java EE element: the folder, and the package, its class goes in. */
public class JavaeeDataContextWrapper {
  private final AnActionEvent myEvent;

  public JavaeeDataContextWrapper(@NotNull AnActionEvent event) {
    myEvent = event;
  }

  /** The selected folder, the first folder of the selected package, else the first folder of the view. */
  public @Nullable PsiDirectory getFirstDirectory() {
    PsiElement element = myEvent.getData(CommonDataKeys.PSI_ELEMENT);
    if (element instanceof PsiDirectory) return (PsiDirectory)element;
    if (element instanceof PsiPackage) {
      PsiDirectory[] directories = ((PsiPackage)element).getDirectories();
      return directories.length > 0 ? directories[0] : null;
    }
    IdeView view = myEvent.getData(LangDataKeys.IDE_VIEW);
    PsiDirectory[] directories = view == null ? PsiDirectory.EMPTY_ARRAY : view.getDirectories();
    return directories.length > 0 ? directories[0] : null;
  }

  /** The package of the first folder; the default package ("") where it has none. */
  public @NotNull String getPackageName() {
    PsiDirectory directory = getFirstDirectory();
    PsiPackage psiPackage = directory == null ? null : JavaDirectoryService.getInstance().getPackage(directory);
    return psiPackage == null ? "" : psiPackage.getQualifiedName();
  }
}
