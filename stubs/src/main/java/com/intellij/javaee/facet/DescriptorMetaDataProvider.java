// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.descriptors.ConfigFileMetaData;

/** Registers descriptor kinds of Java EE facet types, per server integration or for all. */
public interface DescriptorMetaDataProvider {
  ExtensionPointName<DescriptorMetaDataProvider> EXTENSION_POINT =
    ExtensionPointName.create("com.intellij.javaee.descriptorMetaDataProvider", DescriptorMetaDataProvider.class);

  void registerDescriptors(MetaDataRegistry registry);

  interface MetaDataRegistry {
    void register(FacetTypeId<? extends JavaeeFacet> facetTypeId, AppServerIntegration appServer, ConfigFileMetaData metaData);
  }
}
