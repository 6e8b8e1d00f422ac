/*
 * Represents one servlet of a web facet as a virtual file in the framework's file system, keyed by
 * the facet, the type SERVLET_TYPE and the servlet's name. findFile builds that path from a
 * servlet and asks the file system for the file, and the file system's Provider creates the file
 * for any path of this type. findElement goes the other way, looking the servlet up again by name
 * in the facet's current web model.
 */
package com.intellij.javaee.module.view.web.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.icons.AllIcons;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Virtual file that stands for one servlet of a web facet, looked up by its servlet-name.
 */
public class ServletAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<WebFacet> {
  /**
   * The type written into paths by findFile and tested by Provider; both must use this same value.
   */
  @NonNls public static final String SERVLET_TYPE = "Servlet";

  ServletAsVirtualFileImpl(FacetPointer<WebFacet> facetPointer, final String elementName) {
    super(facetPointer, SERVLET_TYPE, elementName);
  }

  @Nullable
  public CommonServlet findElement() {
    final WebFacet facet = findFacet();
    // The facet pointer no longer resolves to a facet, so there is no servlet to find.
    if (facet == null) return null;
    for (CommonServlet servlet : facet.getWebModel().getServlets()) {
      // Case-sensitive match, and the first servlet with this name wins; a servlet whose name
      // value is null never matches, since equals(null) is false.
      if (getElementName().equals(servlet.getServletName().getValue())) return servlet;
    }
    return null;
  }

  public String getPresentableName() {
    return J2EEBundle.message("servlet.type") + " '" + getElementName() + "'";
  }

  protected Icon getIcon() {
    return AllIcons.Nodes.Servlet;
  }

  /** The file of a servlet of a web facet, or null where the servlet is invalid or in no web facet. */
  @Nullable
  public static ServletAsVirtualFileImpl findFile(final CommonServlet servlet) {
    if (!servlet.isValid()) return null;

    final WebFacet webFacet = WebUtil.getWebFacet(servlet);
    final String name = servlet.getServletName().getValue();
    // The path needs both the facet and the name, so a servlet lacking either gets no file.
    if (webFacet == null || name == null) return null;

    final String path = getPath(webFacet, SERVLET_TYPE, name);
    // The path carries SERVLET_TYPE, which Provider turns into this class, so the cast holds for
    // what it creates.
    return (ServletAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
  }

  /** Makes the files of the web facets' servlets. */
  public static class Provider extends FrameworkElementVirtualFileProvider {
    @Override
    @SuppressWarnings("unchecked")
    public FrameworkElementAsVirtualFileImpl createFileByPath(@NotNull FacetPointer<Facet> facetPointer, String elementType, String elementName) {
      // Returning null leaves other element types to other providers.
      if (!SERVLET_TYPE.equals(elementType)) return null;
      // Java allows no direct cast between FacetPointer<Facet> and FacetPointer<WebFacet>, so it
      // goes through a wildcard; the cast is unchecked, hence the suppression.
      return new ServletAsVirtualFileImpl((FacetPointer<WebFacet>)(FacetPointer<?>)facetPointer, elementName);
    }
  }
}
