/*
 * Turns a file or directory under a web facet's web root into a tree path that can be selected in
 * a view. It finds the facet and the matching web root, collects the directories from the element
 * up to that root, reverses them, and puts the facet's own path in front. Any lookup that fails
 * makes the whole result null.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebRootFileUrl {
  public static Object @Nullable [] getPath(@NotNull final PsiElement element) {
    final VirtualFile file = PsiUtilCore.getVirtualFile(element);
    if (file == null) return null;
    WebFacet webFacet = WebUtil.findFacetByFileUnderWebRoot(file, element.getProject());
    if (webFacet == null) {
      return null;
    }
    // The file can lie under a facet's web root folder yet match none of the roots this search
    // checks, so both lookups must succeed.
    final WebRoot webRoot = WebUtil.findParentWebRoot(file, webFacet.getWebRoots());
    if (webRoot == null) return null;

    final List<Object> path = new ArrayList<Object>();
    final PsiManager psiManager = element.getManager();
    // Directories and files need different PSI lookups, so the first entry is whichever matches
    // the kind of file.
    final PsiFileSystemItem psiFile = file.isDirectory() ? psiManager.findDirectory(file) : psiManager.findFile(file);
    if (psiFile == null) return null;
    path.add(psiFile);
    // walk up to the web root, collecting the directories on the way
    VirtualFile fileFromUrl = file;
    // If the element is the web root itself, the loop never runs and the path holds only the root.
    while (!Comparing.equal(fileFromUrl, webRoot.getFile())) {
      fileFromUrl = fileFromUrl.getParent();
      // Reaching the file system root without meeting the web root means there is no path, so null
      // is returned instead of a partial one.
      if (fileFromUrl == null) return null;
      final PsiDirectory directory = psiManager.findDirectory(fileFromUrl);
      if (directory == null) return null;
      path.add(directory);
    }
    // The directories were collected from the element upward, so reversing gives outermost-first
    // order: a/b.jsp under the root becomes [root, a, b.jsp].
    Collections.reverse(path);
    path.addAll(0, Arrays.asList(FacetUrl.getPath(webFacet)));

    return ArrayUtil.toObjectArray(path);
  }
}
