/*
 * Supplies the child nodes of an application facet in the module view tree. getChildren reads the
 * facet's descriptor container and wraps each valid config file in a deployment descriptor node
 * that points back to this descriptor and reuses the same parameters object.
 */
package com.intellij.javaee.module.view.app.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApplicationFacetNodeDescriptor extends JavaeeFacetNodeDescriptor<JavaeeApplicationFacet> {
  public ApplicationFacetNodeDescriptor(JavaeeApplicationFacet module, NodeDescriptor parentDescriptor, Object parameters) {
    super(module, parentDescriptor, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    List<JavaeeNodeDescriptor> result = new ArrayList<>();

    // The parameters given to the constructor must be a J2EEModuleParameters, or this cast throws
    // ClassCastException.
    J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();

    JavaeeApplicationFacet facet = getFacet();
    // No children are built once the facet's module is disposed or when members are hidden, so the
    // result is then an empty array.
    if (!facet.getModule().isDisposed() && parameters.showMembers()) {
      final ConfigFile[] deploymentDescriptors = facet.getDescriptorsContainer().getConfigFiles();

      for (ConfigFile deploymentDescriptor : deploymentDescriptors) {
        if (!deploymentDescriptor.isValid()) continue;
        result.add(new JavaeeDeploymentDescriptorNodeDescriptor(deploymentDescriptor, this, parameters));
      }
    }
    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }
}
