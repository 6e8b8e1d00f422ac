/*
 * Offers the web roots of a module's web facets as file-reference roots and contexts, but only to
 * files that isMine accepts: Spring XML files and Java-like files declaring a configuration class.
 * getContexts uses isMine as a gate and then looks up the file's module, while getRoots skips that
 * check. Both then delegate to getWebRoots, which gathers the web directories of every web facet
 * of the module.
 */
package com.intellij.spring.web;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.SpringLibraryUtil;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringWebFileReferenceHelper extends FileReferenceHelper {

  @Override
  @NotNull
  public Collection<PsiFileSystemItem> getRoots(@NotNull final Module module) {
    return getWebRoots(module);
  }

  @Override
  @NotNull
  public Collection<PsiFileSystemItem> getContexts(final Project project, @NotNull VirtualFile file) {
    if (!isMine(project, file)) return Collections.emptyList();

    // A file outside every module gets no contexts, even when isMine accepted it.
    Module module = ModuleUtilCore.findModuleForFile(file, project);
    if (module != null) {
      return getWebRoots(module);
    }

    return Collections.emptyList();
  }

  /**
   * Files are inspected only while the index is being built (dumb mode) or when the project has
   * the Spring library; otherwise the result is false. Plain XML counts only if it is Spring XML.
   * Non-class-owner files and files inside JSP are rejected. A class owner counts when any of its
   * classes passes isConfigurationOrMeta.
   */
  @Override
  public boolean isMine(final Project project, @NotNull VirtualFile file) {
    if (DumbService.isDumb(project) || SpringLibraryUtil.hasSpringLibrary(project)) {
      final PsiFile psi = PsiManager.getInstance(project).findFile(file);
      if (JamCommonUtil.isPlainXmlFile(psi)) {
        return SpringDomUtils.isSpringXml((XmlFile)psi);
      }
      else if (!(psi instanceof PsiClassOwner)) {
        return false;
      }
      else if (JspPsiUtil.isInJspFile(psi)) {
        return false;
      }

      for (PsiClass clazz : ((PsiClassOwner)psi).getClasses()) {
        if (SpringCommonUtils.isConfigurationOrMeta(clazz)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A module without web facets short-circuits to the immutable empty list.
   */
  private static Collection<PsiFileSystemItem> getWebRoots(final Module module) {
    final Collection<WebFacet> facets = WebFacet.getInstances(module);
    if (facets.isEmpty()) {
      return Collections.emptyList();
    }

    // The LinkedHashSet drops a directory that is reached through several roots or facets and
    // keeps the order in which directories were found.
    final Set<PsiFileSystemItem> result = new LinkedHashSet<>();
    for (WebFacet webFacet : facets) {
      for (WebRoot webRoot : webFacet.getWebRoots()) {
        final VirtualFile webRootVirtFile = webRoot.getFile();
        // A root with no backing file is skipped, and addIfNotNull also drops roots for which no
        // web directory is found.
        if (webRootVirtFile != null) {
          ContainerUtil.addIfNotNull(result, WebUtil.getWebUtil().findWebDirectoryByFile(webRootVirtFile, webFacet));
        }
      }
    }
    return result;
  }

}
