/*
 * Stands for one enterprise bean as a file of the framework virtual file system; its kind is "Ejb"
 * and its element name is the bean's ejb-name. findFile turns a bean into its path and asks the
 * file system for the file, and findElement goes the other way, scanning the facet's merged root
 * for a bean with that name. The nested provider makes both bean and interceptor files from a
 * resolved path.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Virtual file that stands for one enterprise bean, looked up by its ejb-name within the facet.
 */
public class EjbAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<EjbFacet> implements EjbAsVirtualFile {
  @NonNls public static final String EJB_TYPE = "Ejb";

  EjbAsVirtualFileImpl(FacetPointer<EjbFacet> facetPointer, final String elementName) {
    super(facetPointer, EJB_TYPE, elementName);
  }

  @Nullable
  public EnterpriseBean findElement(final Project project) {
    final EjbFacet facet = findFacet();
    if (facet == null) return null;
    // Checks each bean of the merged root in turn; the first whose ejb-name equals this file's
    // name is returned, so with duplicate names the later beans are never found.
    for (EnterpriseBean ejb : EjbUtil.getAllEjbs(facet.getMergedRoot().getEnterpriseBeans())) {
      if (getElementName().equals(ejb.getEjbName().getValue())) return ejb;
    }
    return null;
  }

  public String getPresentableName() {
    return J2EEBundle.message("ejb.type") + " '" + getElementName() + "'";
  }

  public Icon getIcon() {
    // Passes null for the project, since findElement reads only the facet pointer.
    final EnterpriseBean ejb = findElement(null);
    return ejb == null ? null : EjbNodeDescriptor.getEjbIcon(ejb);
  }

  @Nullable
  public static EjbAsVirtualFileImpl findFile(final EnterpriseBean ejb) {
    // Returns null for an invalid bean or for one outside any EJB facet.
    if (!ejb.isValid()) return null;

    final EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(ejb);
    if (ejbFacet == null) return null;

    final String path = getPath(ejbFacet, EJB_TYPE, ejb.getEjbName().getValue());
    return (EjbAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
  }

  /** Makes the files of the EJB facets' beans and interceptors. */
  public static class Provider extends FrameworkElementVirtualFileProvider {
    @Override
    @SuppressWarnings("unchecked")
    public FrameworkElementAsVirtualFileImpl createFileByPath(@NotNull FacetPointer<Facet> facetPointer, String elementType, String elementName) {
      // Converts the pointer's type through a wildcard, unchecked, so both file kinds can share
      // it.
      final FacetPointer<EjbFacet> pointer = (FacetPointer<EjbFacet>)(FacetPointer<?>)facetPointer;
      if (EJB_TYPE.equals(elementType)) return new EjbAsVirtualFileImpl(pointer, elementName);
      if (InterceptorAsVirtualFileImpl.INTERCEPTOR_TYPE.equals(elementType)) return new InterceptorAsVirtualFileImpl(pointer, elementName);
      return null;
    }
  }
}
