/*
 * Represents an EJB interceptor as a virtual file, identified by its facet and the interceptor's
 * class name. findElement resolves the file back to the Interceptor model element. findFile works
 * the other way, building the file path from an interceptor and looking it up in the framework
 * file system.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.openapi.project.Project;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class InterceptorAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<EjbFacet> implements InterceptorAsVirtualFile {
  /**
   * The element type passed to the superclass and used again by findFile when building the path,
   * so both directions work with the same type.
   */
  @NonNls public static final String INTERCEPTOR_TYPE = "EjbInterceptor";

  InterceptorAsVirtualFileImpl(FacetPointer<EjbFacet> facetPointer, final String elementName) {
    super(facetPointer, INTERCEPTOR_TYPE, elementName);
  }

  @Nullable
  public Interceptor findElement(final Project project) {
    final EjbFacet facet = findFacet();
    // The facet can no longer be found, so there is no model left to search.
    if (facet == null) return null;

    final InterceptorSet interceptorSet = facet.getMergedRoot().getInterceptors();
    // The stored element name is the interceptor's class name, matched against the facet's merged
    // interceptor set.
    return EjbUtil.findInterceptorByClassName(interceptorSet, getElementName());
  }

  public String getPresentableName() {
    // Prints the localized interceptor label followed by the class name in single quotes; for a
    // class named a.Foo the result ends in 'a.Foo'.
    return J2EEBundle.message("ejb.interceptor.type") + " '" + getElementName() + "'";
  }

  public Icon getIcon() {
    return JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;
  }

  @Nullable
  public static InterceptorAsVirtualFileImpl findFile(final Interceptor interceptor) {
    // An invalid model element gets no file at all.
    if (!interceptor.isValid()) return null;

    final EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(interceptor);
    if (ejbFacet == null) return null;

    // The class name string becomes the element name, which is the value findElement later matches
    // on.
    final String name = interceptor.getInterceptorClass().getStringValue();
    final String path = getPath(ejbFacet, INTERCEPTOR_TYPE, name);
    // The result is cast to this class, so the path must name an interceptor file; a missing file
    // gives null.
    return (InterceptorAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
  }
}
