/*
 * Builds, when constructed, one descriptor metadata registry for each Java EE facet type, then
 * lets every DescriptorMetaDataProvider extension fill those registries through a callback.
 * Metadata registered with an application server is stored against that server, and metadata
 * without one is stored as general metadata. getProvider then returns the registry built for a
 * given facet type.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.j2ee.appServerIntegrations.impl.AppServerDescriptorsMetaDataRegistryImpl;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DescriptorMetaDataRegistryImpl extends DescriptorMetaDataRegistry {
  /**
   * Keyed by facet type id; it is filled only in the constructor and only read afterwards.
   */
  private final Map<FacetTypeId<? extends JavaeeFacet>, AppServerDescriptorsMetaDataRegistryImpl> myProviders = new HashMap<FacetTypeId<? extends JavaeeFacet>, AppServerDescriptorsMetaDataRegistryImpl>();

  public DescriptorMetaDataRegistryImpl() {
    // Registries are created before any provider runs so that the register callback finds an entry
    // for each facet type returned by getAllJavaeeFacetTypes.
    for (FacetTypeId<? extends JavaeeFacet> id : JavaeeFacetUtil.getInstance().getAllJavaeeFacetTypes()) {
      myProviders.put(id, new AppServerDescriptorsMetaDataRegistryImpl());
    }

    for (DescriptorMetaDataProvider provider : DescriptorMetaDataProvider.EXTENSION_POINT.getExtensionList()) {
      provider.registerDescriptors(new DescriptorMetaDataProvider.MetaDataRegistry() {
        public void register(@NotNull FacetTypeId<? extends JavaeeFacet> facetTypeId, @Nullable AppServerIntegration appServer, @NotNull ConfigFileMetaData metaData) {
          AppServerDescriptorsMetaDataRegistryImpl registry = myProviders.get(facetTypeId);
          // A null appServer means the metadata is not tied to a server and goes into the
          // registry's general set.
          if (appServer != null) {
            registry.registerMetaData(appServer, metaData);
          }
          else {
            registry.registerMetaData(metaData);
          }
        }
      });
    }
  }

  @NotNull
  public AppServerDescriptorsMetaDataProvider getProvider(@NotNull FacetTypeId<? extends JavaeeFacet> facetTypeId) {
    // Repeated calls with the same id return the same registry object built in the constructor.
    return myProviders.get(facetTypeId);
  }
}
