/*
 * Supplies FreeMarker globals for templates in a web module, but only when the file has a web
 * facet and a JSP manager is available; otherwise it returns an empty list. A JspTaglibs object is
 * built by reading every possible TLD file of the module. Each TLD with a namespace descriptor and
 * a taglib URI becomes a FtlTaglibNamespace sub-variable, registered under its URI and under its
 * path relative to each web root that contains it. Four light variables typed by FreeMarker
 * servlet hash model classes follow it in the returned list.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlCustomVariable;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlNSDescriptor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ServletGlobalVariableProvider extends FtlGlobalVariableProvider {

  @NonNls
  private static final String JSP_TAGLIBS = "JspTaglibs";

  @NotNull
  @Override
  public List<? extends FtlVariable> getGlobalVariables(final FtlFile file) {
    final WebFacet webApp = JavaeeFacetUtil.getInstance().getJavaeeFacet(file, WebFacet.ID);
    final JspManager jspManager = JspManager.getInstance(file.getProject());
    if (webApp != null && jspManager != null) {
      FtlCustomVariable taglibsObject = new FtlCustomVariable(JSP_TAGLIBS, file) {
      };
      // A TLD is skipped when it has no document, no namespace descriptor or no taglib URI, so
      // only fully described taglibs appear under JspTaglibs.
      for (XmlFile xmlFile : jspManager.getPossibleTldFiles(webApp.getModule())) {
        final XmlDocument document = xmlFile.getDocument();
        if (document == null) continue;
        final XmlNSDescriptor descriptor = (XmlNSDescriptor)document.getMetaData();
        if (descriptor == null) continue;
        String nsURI = jspManager.getTaglibUri(xmlFile);
        if (nsURI == null) continue;
        PsiElement declaration = descriptor.getDeclaration();
        // Navigation falls back to the TLD file itself when the descriptor exposes no declaration
        // element.
        if (declaration == null) declaration = xmlFile;
        taglibsObject.addSubVariable(new FtlTaglibNamespace(nsURI, descriptor, declaration));

        // Add namespace by path
        final VirtualFile vFile = xmlFile.getVirtualFile();
        // One TLD can yield several path entries, one per web root that strictly contains it, in
        // addition to its URI entry.
        if (vFile != null) {
          for (final WebRoot webRoot : webApp.getWebRoots(true)) {
            VirtualFile webRootFile = webRoot.getFile();
            // The third argument of isAncestor is true, so the root must be a strict ancestor; a
            // TLD that is the root itself gets no path entry.
            if (webRootFile != null && VfsUtilCore.isAncestor(webRootFile, vFile, true)) {
              final String namespacePath = VfsUtilCore.getRelativePath(vFile, webRootFile,'/');
              if (namespacePath != null) {
                // For example, a root at /app/web and a TLD at /app/web/WEB-INF/c.tld give the key
                // "/WEB-INF/c.tld".
                taglibsObject.addSubVariable(new FtlTaglibNamespace("/" + namespacePath, descriptor, declaration));
              }
            }
          }
        }
      }

      // JspTaglibs comes first, followed by the four servlet scope variables, each resolved
      // through the given FreeMarker class name.
      return Arrays.asList(taglibsObject,
                                                  new FtlLightVariable("Application", file, "freemarker.ext.servlet.ServletContextHashModel"),
                                                  new FtlLightVariable("Session", file, "freemarker.ext.servlet.HttpSessionHashModel"),
                                                  new FtlLightVariable("RequestParameters", file, "freemarker.ext.servlet.HttpRequestParametersHashModel"),
                                                  new FtlLightVariable("Request", file, "freemarker.ext.servlet.HttpRequestHashModel")
      );
    }
    return Collections.emptyList();
  }

  /**
   * Taglib namespace variable whose name is a URI or a root-relative path; it navigates to the
   * taglib declaration.
   */
  private static class FtlTaglibNamespace extends FtlCustomVariable {
    private final PsiElement myDeclaration;
    private final FtlXmlNamespaceType myType;

    FtlTaglibNamespace(@NotNull final String uri,
                       final XmlNSDescriptor descriptor,
                       final PsiElement declaration) {
      super(uri, declaration);
      myDeclaration = declaration;
      myType = new FtlXmlNamespaceType(descriptor);
    }

    @Override
    @NotNull
    public PsiElement getNavigationElement() {
      return myDeclaration;
    }

    @Override
    public FtlType getType() {
      // A new composite is built on each call, so members come from both the descriptor-based
      // namespace type and the base variable type.
      return new FtlCompositeType(myType, super.getType());
    }
  }
}
