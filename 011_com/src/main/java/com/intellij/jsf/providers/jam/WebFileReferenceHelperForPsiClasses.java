/*
 * Tells the web file reference support which Java files should have path strings resolved against
 * web roots, and supplies those roots as directories. isMine accepts a Java file only in a module
 * with JSF support. One of its top-level classes must carry ResourceDependency or
 * ResourceDependencies, or, when flow support is reported, have a method carrying FlowDefinition.
 * getContexts collects, through getWebFacets, the PSI directories of every web root of every web
 * facet in the file's module.
 */
package com.intellij.jsf.providers.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.WebFileReferenceHelper;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class WebFileReferenceHelperForPsiClasses extends WebFileReferenceHelper {
  /**
   * Either annotation name on a class is enough for isMine to accept the file.
   */
  private static final Collection<String> RESOURCE_ANNOTATIONS = ContainerUtil.immutableList(
    "javax.faces.application.ResourceDependency",
    "javax.faces.application.ResourceDependencies");

  /**
   * A file outside any module, one that is not of the Java type, or one in a module without JSF
   * support is rejected without reading its PSI.
   */
  public boolean isMine(final Project project, @NotNull VirtualFile file) {
    final Module module = ModuleUtilCore.findModuleForFile(file, project);
    if (module == null) return false;
    if (FileTypeRegistry.getInstance().isFileOfType(file, StdFileTypes.JAVA) && JsfCommonUtils.isJsfSupported(module)) {
      // findFile can give null or a non-Java PSI file, and the instanceof check below rejects
      // both.
      final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      // Computed once before the class loop, so the module is asked about flow support only once.
      final boolean holdsFlowDefinitionMethods = JsfCommonUtils.isFlowSupported(module);

      if (psiFile instanceof PsiJavaFile) {
        final PsiJavaFile psiJavaFile = (PsiJavaFile) psiFile;
        for (PsiClass aClass : psiJavaFile.getClasses()) {
          // The first matching class ends the search, and later classes are not examined.
          if (AnnotationUtil.isAnnotated(aClass, RESOURCE_ANNOTATIONS, 0)) {
            return true;
          }

          if (holdsFlowDefinitionMethods) {
            // Methods are scanned only in flow-capable modules, so elsewhere a FlowDefinition
            // method alone never makes the file accepted.
            for (PsiMethod psiMethod : aClass.getMethods()) {
              if (AnnotationUtil.isAnnotated(psiMethod, "javax.faces.flow.builder.FlowDefinition", 0)) {
                return true;
              }
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * Returns an empty list for a file outside any module, which makes getContexts return no
   * directories.
   */
  private static Collection<WebFacet> getWebFacets(final Project project, final VirtualFile file) {
    final Module module = ModuleUtilCore.findModuleForFile(file, project);
    if (module != null) {
      return WebFacet.getInstances(module);
    }
    return Collections.emptyList();
  }

  @NotNull
  public Collection<PsiFileSystemItem> getContexts(final Project project, @NotNull VirtualFile file) {
    // A new list each call; it stays empty when there are no facets or no usable roots.
    final Collection<PsiFileSystemItem> array = new ArrayList<PsiFileSystemItem>();

    final Collection<WebFacet> webFacets = getWebFacets(project, file);
    for (WebFacet webFacet : webFacets) {
      final Collection<WebRoot> webRoots = webFacet.getWebRoots(true);
      for (WebRoot webRoot : webRoots) {
        final VirtualFile virtualFile = webRoot.getFile();
        // A root whose getFile is null is skipped.
        if (virtualFile != null) {
          // findDirectory can return null, for example for an invalid file, and such roots are
          // skipped.
          final PsiFileSystemItem directory = PsiManager.getInstance(project).findDirectory(virtualFile);
          if (directory != null) {
            array.add(directory);
          }
        }
      }
    }
    return array;
  }
}
