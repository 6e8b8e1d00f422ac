// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.module.Module;

/** The Java EE application facet of a module. */
public class JavaeeApplicationFacet extends JavaeeFacet {
  public static final FacetTypeId<JavaeeApplicationFacet> ID = new FacetTypeId<>("javaeeApplication");

  public JavaeeApplicationFacet(FacetType facetType, Module module, String name, Object configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  /** The root of the facet's application.xml, or null. */
  public com.intellij.javaee.model.xml.application.JavaeeApplication getRoot() {
    return null;
  }

  public static java.util.Collection<JavaeeApplicationFacet> getInstances(Module module) {
    return com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(ID);
  }

  /** The facet's application.xml, or null where it has none. */
  public com.intellij.util.descriptors.ConfigFile getApplicationDescriptor() {
    for (com.intellij.util.descriptors.ConfigFile file : getDescriptorsContainer().getConfigFiles()) {
      if ("application.xml".equals(file.getMetaData().getFileName())) return file;
    }
    return null;
  }
}
