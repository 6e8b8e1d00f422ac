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

  /** The element of the facet's web application that the file of one of its web roots stands at, or null where no root holds it. */
  public com.intellij.psi.jsp.WebDirectoryElement findWebDirectoryByFile(VirtualFile file, WebFacet webFacet) {
    if (file == null || webFacet == null) return null;
    for (WebRoot root : webFacet.getWebRoots()) {
      VirtualFile rootFile = root.getFile();
      if (rootFile == null || !com.intellij.openapi.vfs.VfsUtilCore.isAncestor(rootFile, file, false)) continue;
      String relative = root.getRelativePath() == null ? "" : com.intellij.openapi.util.text.StringUtil.trimEnd(root.getRelativePath(), "/");
      String inRoot = com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(file, rootFile, '/');
      String path = relative + (inRoot == null || inRoot.isEmpty() ? "" : "/" + inRoot);
      return createWebDirectoryElement(webFacet, path.isEmpty() ? "/" : path, file.isDirectory());
    }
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

  /** The element of the facet's web application at the path (the registered helpers' folder element there); null where no file stands there. */
  public com.intellij.psi.jsp.WebDirectoryElement findWebDirectoryElement(String path, WebFacet webFacet) {
    com.intellij.psi.jsp.WebDirectoryElement element = webFacet == null ? null : createWebDirectoryElement(webFacet, path, true);
    return element == null || element.getOriginalVirtualFiles().isEmpty() ? null : element;
  }

  /** The web application folders of the module at the path (the stand-in's modules have no web contexts: none). */
  public java.util.Collection<PsiFileSystemItem> getContextsByPath(String path, com.intellij.openapi.module.Module module) {
    return java.util.List.of();
  }

  /** The element of the web application of the file's web facet that stands for the file. */
  public static com.intellij.psi.jsp.WebDirectoryElement findWebDirectoryByFile(VirtualFile file, com.intellij.openapi.project.Project project) {
    return getWebUtil().findWebDirectoryByFile(file, getWebFacet(file, project));
  }

  /**
   * The element of the facet's web application at the path: the files of its web roots that lie there (folders only
   * where asked for one, else files only), and, as children, the files of those folders and the first folder of each
   * root mapped below the path.
   */
  public com.intellij.psi.jsp.WebDirectoryElement createWebDirectoryElement(WebFacet webFacet, String path, boolean directory) {
    String webPath = "/" + com.intellij.openapi.util.text.StringUtil.trimStart(path, "/");
    return new com.intellij.psi.jsp.WebDirectoryElement() {
      @Override
      public String getPath() {
        return webPath;
      }

      @Override
      public java.util.List<VirtualFile> getOriginalVirtualFiles() {
        java.util.List<VirtualFile> files = new java.util.ArrayList<>();
        for (WebRoot root : webFacet.getWebRoots()) {
          VirtualFile file = fileIn(root);
          if (file != null && file.isDirectory() == directory) files.add(file);
        }
        return files;
      }

      @Override
      public boolean isDirectory() {
        return directory;
      }

      @Override
      public String getName() {
        return webPath.substring(webPath.lastIndexOf('/') + 1);
      }

      @Override
      public boolean processChildren(WebDirectoryProcessor processor) {
        try {
          for (WebRoot root : webFacet.getWebRoots()) {
            String rootPath = rootPath(root);
            VirtualFile file = fileIn(root);
            if (file != null && file.isDirectory()) {
              for (VirtualFile child : file.getChildren()) {
                if (!processor.execute(child.getName(), child.isDirectory())) return false;
              }
            }
            else if (rootPath.startsWith(webPath.endsWith("/") ? webPath : webPath + "/") && rootPath.length() > webPath.length()) {
              String rest = rootPath.substring(webPath.endsWith("/") ? webPath.length() : webPath.length() + 1);
              int slash = rest.indexOf('/');
              if (!processor.execute(slash < 0 ? rest : rest.substring(0, slash), true)) return false;
            }
          }
        }
        catch (Exception e) {
          throw new RuntimeException(e);
        }
        return true;
      }

      private VirtualFile fileIn(WebRoot root) {
        String rootPath = rootPath(root);
        if (root.getFile() == null) return null;
        if (webPath.equals(rootPath)) return root.getFile();
        String prefix = rootPath.endsWith("/") ? rootPath : rootPath + "/";
        if (!webPath.startsWith(prefix)) return null;
        return root.getFile().findFileByRelativePath(webPath.substring(prefix.length()));
      }

      private String rootPath(WebRoot root) {
        String relative = root.getRelativePath() == null ? "" : com.intellij.openapi.util.text.StringUtil.trimEnd(root.getRelativePath(), "/");
        return "/" + com.intellij.openapi.util.text.StringUtil.trimStart(relative, "/");
      }
    };
  }

  /** The URL without the white space around it and without its query and anchor. */
  public static String trimURL(String url) {
    String result = url.trim();
    int end = result.length();
    for (char c : new char[]{'?', '#'}) {
      int i = result.indexOf(c);
      if (i >= 0 && i < end) end = i;
    }
    return result.substring(0, end);
  }

  /** The web facet of the element's module; null where it has none. */
  public static WebFacet getWebFacet(com.intellij.psi.PsiElement element) {
    if (element == null) return null;
    com.intellij.psi.PsiFile file = element.getContainingFile();
    return file == null ? null : getWebFacet(file.getVirtualFile(), file.getProject());
  }

  /** The web facet of the model element's module: that of the element that declares it. */
  public static WebFacet getWebFacet(com.intellij.jam.model.common.CommonModelElement element) {
    return element == null ? null : getWebFacet(element.getIdentifyingPsiElement());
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

  /** The web facet of the project one of whose web roots holds the file; null where none does. */
  public static WebFacet findFacetByFileUnderWebRoot(VirtualFile file, com.intellij.openapi.project.Project project) {
    for (WebFacet facet : com.intellij.facet.ProjectFacetManager.getInstance(project).getFacets(WebFacet.ID)) {
      if (isInsideWebRoots(file, facet.getWebRoots())) return facet;
    }
    return null;
  }

  /** The root of the list whose folder holds the file (the deepest, where several do); null where none does. */
  public static WebRoot findParentWebRoot(VirtualFile file, java.util.List<WebRoot> roots) {
    WebRoot found = null;
    for (WebRoot root : roots) {
      VirtualFile folder = root.getFile();
      if (folder != null && com.intellij.openapi.vfs.VfsUtilCore.isAncestor(folder, file, false) &&
          (found == null || com.intellij.openapi.vfs.VfsUtilCore.isAncestor(found.getFile(), folder, true))) {
        found = root;
      }
    }
    return found;
  }

  /** The JSP page that the servlet stands for; the stand-in has no JSP model, so none. */
  public com.intellij.psi.jsp.JspFile getJspFile(com.intellij.javaee.model.xml.web.Servlet servlet) {
    return null;
  }

  /** Hands the visitor each web facet of the module. */
  public void visitAllFacets(com.intellij.openapi.module.Module module, java.util.function.Consumer<? super WebFacet> visitor) {
    for (WebFacet facet : WebFacet.getInstances(module)) visitor.accept(facet);
  }
}
