/*
 * Builds the project-view node for an EJB facet and its child nodes. getChildren reads the
 * J2EEModuleParameters passed at construction and returns nothing in dumb mode or when members are
 * hidden. Otherwise it lists valid deployment descriptors, then the facet's enterprise beans,
 * then, for EJB 3.0 or later, interceptors and managed beans. Every child except the managed beans
 * is filtered through parameters.isNodeEnabled. getData supplies navigation to the facet opened as
 * a virtual file, and the static getEjbFacetForElement lets any node find its enclosing EJB facet
 * by walking up its parents.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.managedbean.ManagedBeanService;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFacetNodeDescriptor extends JavaeeFacetNodeDescriptor<EjbFacet> {
  public EjbFacetNodeDescriptor(final EjbFacet facet, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(facet, parentDescriptor, parameters);
  }

  public EjbFacetNodeDescriptor(final EjbFacet facet, final Object parameters) {
    super(facet, parameters);
  }

  @NotNull
  public JamNodeDescriptor[] getChildren() {
    // While the project is in dumb mode (indexing), no child nodes are built at all.
    if (DumbService.isDumb(myProject)) {
      return EMPTY_ARRAY;
    }

    // The cast assumes the parameters object is always a J2EEModuleParameters; any other object
    // throws ClassCastException here.
    J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    List<JamNodeDescriptor> result = new ArrayList<>();
    // A disposed module yields an empty array instead of reading its facet's descriptors or beans.
    if (!getFacet().getModule().isDisposed() && parameters.showMembers()) {
      for (ConfigFile descriptor : getFacet().getDescriptorsContainer().getConfigFiles()) {
        // Invalid config files are skipped, so no node is created for a descriptor that is no
        // longer valid.
        if (descriptor.isValid()) {
          final JavaeeDeploymentDescriptorNodeDescriptor nodeDescriptor = new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, this, parameters);
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            result.add(nodeDescriptor);
          }
        }
      }

      // Each bean found for this facet gets one EjbNodeDescriptor, kept only if the parameters
      // enable it.
      for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(getProject(), null, getFacet())) {
        EjbNodeDescriptor descriptor = new EjbNodeDescriptor(ejb, this, parameters);
        if (parameters.isNodeEnabled(descriptor)) {
          result.add(descriptor);
        }
      }

      // compareTo <= 0 holds when the facet's version is 3.0 or one ordered after it; an earlier
      // version gets no interceptor or managed bean nodes.
      if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(getFacet())) <= 0) {
        for (final Interceptor interceptor : EjbCommonModelUtil.getAllInterceptors(getProject(), null, getFacet())) {
          final InterceptorNodeDescriptor descriptor = new InterceptorNodeDescriptor(interceptor, this, parameters);
          if (parameters.isNodeEnabled(descriptor)) {
            result.add(descriptor);
          }
        }

        // Managed beans are searched in the module together with its dependencies and libraries,
        // and their nodes are added without an isNodeEnabled check.
        for (ManagedBean managedBean : ManagedBeanService.getInstance(myProject).getManagedBeans(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getFacet().getModule()))) {
          result.add(new ManagedBeanNodeDescriptor(managedBean, this, parameters));
        }
      }
    }
    return result.toArray(EMPTY_ARRAY);
  }

  public Object getData(@NotNull final String dataId) {
    // For the navigation key, a facet without an ejb-jar descriptor returns null, so the node
    // offers no navigation; otherwise the facet's virtual file is opened, but only while that file
    // is valid.
    if (CommonDataKeys.NAVIGATABLE.getName().equals(dataId)) {
      if (getFacet().getEjbJarDescriptor() == null) {
        return null;
      }
      FacetAsVirtualFileImpl file = getVirtualFile();
      return file != null && file.isValid() ? new OpenFileDescriptor(myProject, file) : null;
    }
    return super.getData(dataId);
  }

  @Nullable
  public static EjbFacet getEjbFacetForElement(NodeDescriptor descriptor) {
    // Starts at the given node itself and climbs through parents; a facet node holding a non-EJB
    // facet does not stop the climb, and null is returned when no node on the path holds an
    // EjbFacet.
    while (descriptor != null) {
      if (descriptor instanceof JavaeeFacetNodeDescriptor) {
        JavaeeFacetNodeDescriptor facetNodeDescriptor = (JavaeeFacetNodeDescriptor)descriptor;
        JavaeeFacet javaeeFacet = facetNodeDescriptor.getFacet();
        if (javaeeFacet instanceof EjbFacet) {
          return (EjbFacet)javaeeFacet;
        }
      }
      descriptor = descriptor.getParentDescriptor();
    }
    return null;
  }
}
