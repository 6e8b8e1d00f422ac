// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;

/** The descriptor kinds of each Java EE facet type (an application service: 006's DescriptorMetaDataRegistryImpl). */
public class DescriptorMetaDataRegistry {
  public static DescriptorMetaDataRegistry getInstance() {
    return host.Registry.service(DescriptorMetaDataRegistry.class);
  }

  public AppServerDescriptorsMetaDataProvider getProvider(FacetTypeId<? extends JavaeeFacet> facetTypeId) {
    return new AppServerDescriptorsMetaDataProvider() {};
  }
}
