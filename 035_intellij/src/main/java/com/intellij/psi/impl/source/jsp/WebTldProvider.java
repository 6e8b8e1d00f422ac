/*
 * Resolves a tag library uri that is a path beginning with a slash to an XML file found under one
 * of a module's web roots. getTldFileByUri tries each web facet of the module in turn and returns
 * the first file that resolveResource finds. collectUris adds nothing, so such libraries are
 * reached only by looking up their path.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds a tag library whose uri is its path in the web application ("/WEB-INF/tlds/my.tld"), under a web root. */
class WebTldProvider implements TldProvider {
  @Nullable
  static XmlFile resolveResource(String uri, @NotNull WebFacet webFacet) {
    if (uri == null || !uri.startsWith("/")) return null;
    for (WebRoot root : webFacet.getWebRoots()) {
      VirtualFile dir = root.getFile();
      // For "/WEB-INF/tlds/my.tld" the lookup is "WEB-INF/tlds/my.tld" relative to the root; a
      // root without a directory is skipped, and roots are tried in their listed order.
      VirtualFile file = dir == null ? null : dir.findFileByRelativePath(uri.substring(1));
      if (file != null && !file.isDirectory()) {
        PsiFile psiFile = PsiManager.getInstance(webFacet.getModule().getProject()).findFile(file);
        if (psiFile instanceof XmlFile) return (XmlFile)psiFile;
      }
    }
    return null;
  }

  @Override
  public XmlFile getTldFileByUri(String uri, @NotNull Module module, @Nullable JspFile context) {
    for (WebFacet webFacet : WebFacet.getInstances(module)) {
      XmlFile file = resolveResource(uri, webFacet);
      if (file != null) return file;
    }
    return null;
  }

  /** Path uris are not listed: a page names them by their path. */
  @Override
  public void collectUris(@NotNull Module module, Map<String, XmlFile> namespaces, @Nullable JspFile context) {
  }
}
