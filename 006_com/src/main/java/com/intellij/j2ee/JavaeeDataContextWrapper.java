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

  /**
   * The facet of the type that the context gives: the selected facet node's (none where it is of another type), else the one
   * facet of the type of the context's module.
   */
  public <F> @Nullable F getFacet(@NotNull com.intellij.facet.FacetTypeId<F> typeId) {
    com.intellij.javaee.facet.JavaeeFacet selected = myEvent.getData(com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
    if (selected != null) {
      @SuppressWarnings("unchecked") F facet = selected.getType().getId() == typeId ? (F)selected : null;
      return facet;
    }
    com.intellij.openapi.module.Module module = myEvent.getData(LangDataKeys.MODULE_CONTEXT);
    if (module == null) module = myEvent.getData(LangDataKeys.MODULE);
    if (module == null) return null;
    java.util.Collection<F> facets = com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(typeId);
    return facets.size() == 1 ? facets.iterator().next() : null;
  }

  /** Whether the context gives a facet of the type to create elements in. */
  public boolean canCreateSomething(@NotNull com.intellij.facet.FacetTypeId<?> typeId) {
    return getFacet(typeId) != null;
  }

  /** The package of the first folder; the default package ("") where it has none. */
  public @NotNull String getPackageName() {
    PsiDirectory directory = getFirstDirectory();
    PsiPackage psiPackage = directory == null ? null : JavaDirectoryService.getInstance().getPackage(directory);
    return psiPackage == null ? "" : psiPackage.getQualifiedName();
  }
}
