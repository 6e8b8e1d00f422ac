// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import host.Registry;

public class WebUtil {
  public static WebUtil getWebUtil() {
    return Registry.service(WebUtil.class);
  }

  public PsiFileSystemItem findWebDirectoryByFile(VirtualFile file, WebFacet webFacet) {
    return null;
  }

  public static boolean isInsideWebRoots(VirtualFile file, com.intellij.openapi.project.Project project) {
    return false;
  }

  /** Whether the file lies in one of the web roots' folders. */
  public static boolean isInsideWebRoots(VirtualFile file, java.util.List<WebRoot> roots) {
    if (file == null || roots == null) return false;
    for (WebRoot root : roots) {
      if (root.getFile() != null && com.intellij.openapi.vfs.VfsUtilCore.isAncestor(root.getFile(), file, false)) return true;
    }
    return false;
  }

  public PsiFileSystemItem getParentWebDirectory(com.intellij.psi.PsiFile file) {
    return null;
  }

  public PsiFileSystemItem findWebDirectoryElement(String path, WebFacet webFacet) {
    return null;
  }

  /** The web facet of the element's module; null where it has none. */
  public static WebFacet getWebFacet(com.intellij.psi.PsiElement element) {
    if (element == null) return null;
    com.intellij.psi.PsiFile file = element.getContainingFile();
    return file == null ? null : getWebFacet(file.getVirtualFile(), file.getProject());
  }

  public static WebFacet getWebFacet(VirtualFile file, com.intellij.openapi.project.Project project) {
    if (file == null) return null;
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(file, project);
    if (module == null) return null;
    java.util.Iterator<WebFacet> facets = WebFacet.getInstances(module).iterator();
    return facets.hasNext() ? facets.next() : null;
  }

  /** Runs the processor on the JSP property groups that take the file, while it returns true. */
  public static boolean processMatchingJspGroups(com.intellij.psi.PsiFile file,
                                                 com.intellij.util.Processor<com.intellij.javaee.model.xml.web.JspPropertyGroup> processor) {
    return true;
  }

  /** The pages the file's JSP property groups put before it. */
  public static java.util.List<com.intellij.openapi.paths.PathReference> getPreludes(com.intellij.psi.jsp.BaseJspFile file) {
    return new java.util.ArrayList<>();
  }

  /** The pages the file's JSP property groups put after it. */
  public static java.util.List<com.intellij.openapi.paths.PathReference> getCodas(com.intellij.psi.jsp.BaseJspFile file) {
    return new java.util.ArrayList<>();
  }

  public static boolean processMatchingJspGroups(com.intellij.openapi.project.Project project, VirtualFile file,
                                                 com.intellij.util.Processor<com.intellij.javaee.model.xml.web.JspPropertyGroup> processor) {
    return true;
  }
}
