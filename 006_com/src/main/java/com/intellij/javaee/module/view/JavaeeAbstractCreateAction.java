/*
 * Provides the base for actions that create a model element inside a facet of one fixed facet
 * type. The action is enabled only when such a facet can be resolved from the event context.
 * Running it creates the element, opens its file and passes it to the subclass to show. A facet
 * node selected in the view is tried first; otherwise a selected directory or package is matched
 * against facet roots, and failing that the module context is used. Subclasses implement
 * createElement and showAndSelect.
 */
package com.intellij.javaee.module.view;

import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetRootsProvider;
import com.intellij.facet.FacetTypeId;
import com.intellij.j2ee.JavaeeDataContextWrapper;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeAbstractCreateAction<T extends JavaeeModelElement, V extends Facet> extends JavaeeAbstractAction {
  private final FacetTypeId<V> myFacetTypeId;

  protected JavaeeAbstractCreateAction(String text, String description, Icon icon, FacetTypeId<V> facetTypeId) {
    super(text, description, icon);
    myFacetTypeId = facetTypeId;
  }

  /**
   * Picks the first web app of the facet, or null when the facet has none.
   */
  public static WebApp getWebApp(final WebFacet webFacet) {
    final List<WebApp> list = webFacet.getWebApps();
    return list.isEmpty() ? null : list.get(0);
  }

  /**
   * Enablement goes through the same resolution as actionPerformed, so the action is on exactly
   * when getFacet finds a facet.
   */
  protected boolean isActive(@NotNull AnActionEvent e) {
    return getFacet(e) != null;
  }

  @Nullable
  protected V getFacet(final AnActionEvent event) {
    JavaeeFacet javaeeFacet = event.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
    // A selected facet node wins outright: it is returned only if its type id is the same object
    // as ours, otherwise null, with no fallback to the PSI context.
    if (javaeeFacet != null) {
      return javaeeFacet.getType()
        .getId() == myFacetTypeId ? (V)javaeeFacet : null;
    }

    Collection<VirtualFile> srcRoot;
    Module module;
    PsiElement element = event.getData(CommonDataKeys.PSI_ELEMENT);
    // For a directory, its one containing source root and the module that owns the file are used.
    if (element instanceof PsiDirectory) {
      ProjectFileIndex fileIndex = ProjectRootManager.getInstance(element.getProject()).getFileIndex();
      VirtualFile file = ((PsiDirectory)element).getVirtualFile();
      srcRoot = Collections.singletonList(fileIndex.getSourceRootForFile(file));
      module = fileIndex.getModuleForFile(file);
    }
    else if (element instanceof PsiPackage) {
      // For a package, the source roots of all its directories are collected, skipping directories
      // outside any root; the module comes from the event rather than from the file index.
      srcRoot = new ArrayList<VirtualFile>();
      ProjectFileIndex fileIndex = ProjectRootManager.getInstance(element.getProject()).getFileIndex();
      for (PsiDirectory directory : ((PsiPackage)element).getDirectories()) {
        ContainerUtil.addIfNotNull(srcRoot, fileIndex.getSourceRootForFile(directory.getVirtualFile()));
      }
      module = event.getData(LangDataKeys.MODULE);
    }
    else {
      // With neither a directory nor a package selected, roots stay empty so that only the facet
      // count decides below.
      module = event.getData(LangDataKeys.MODULE_CONTEXT);
      srcRoot = Collections.emptyList();
    }
    if (module == null) return null;
    final Collection<V> facets = FacetManager.getInstance(module).getFacetsByType(myFacetTypeId);
    // With roots known, the first root-providing facet whose roots contain every collected root is
    // chosen; for example, a package present under both src and gen needs a facet listing both.
    // Facets without roots are skipped, and no match gives null.
    if (!srcRoot.isEmpty()) {
      for (V facet : facets) {
        if (facet instanceof FacetRootsProvider) {
          final Collection<VirtualFile> roots = ((FacetRootsProvider)facet).getFacetRoots();
          if (roots.containsAll(srcRoot)) {
            return facet;
          }
        }
      }
      return null;
    }
    // Without roots the choice must be unambiguous: one facet of the type is returned, while zero
    // or two or more give null.
    return facets.size() == 1 ? facets.iterator().next() : null;
  }

  @Nullable
  protected abstract T createElement(@NotNull V facet, @NotNull String packageName, @Nullable PsiDirectory directory);

  protected abstract void showAndSelect(@NotNull V facet, @NotNull T t);

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    V facet = getFacet(e);
    // Relies on isActive having seen a facet; with assertions on, a missing facet fails here
    // naming the action.
    assert facet != null : this;
    JavaeeDataContextWrapper context = new JavaeeDataContextWrapper(e);
    T element = createElement(facet, context.getPackageName(), context.getFirstDirectory());
    // A null element means nothing was created, so nothing is opened or shown.
    if (element != null) {
      final PsiElement identifyingPsiElement = element.getIdentifyingPsiElement();
      if (identifyingPsiElement != null) {
        // The element's file is opened before the subclass shows it.
        NavigationUtil.activateFileWithPsiElement(identifyingPsiElement);
      }
      showAndSelect(facet, element);
    }
  }
}
