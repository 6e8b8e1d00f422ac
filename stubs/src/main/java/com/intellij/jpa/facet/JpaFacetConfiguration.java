// Stand-in for the host platform: only what the parts call.
package com.intellij.jpa.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.util.Map;

/** The configuration of a JPA facet (stands here with {@link JpaFacet}): its descriptors, default provider and unit settings. */
public interface JpaFacetConfiguration extends FacetConfiguration {
  default ConfigFileInfoSet getDescriptorsConfiguration() {
    return null;
  }

  default void setDefaultJPAProviderName(String providerName) {
  }

  /** The class name of the facet's default persistence provider, or null. */
  default String getDefaultJPAProviderName() {
    return null;
  }

  /** The data source id of each unit, by unit name. */
  default Map<String, String> getUnitToDataSourceMap() {
    return Map.of();
  }

  /** The naming strategy of each unit, by unit name. */
  default Map<String, String> getUnitToNamingStrategyMap() {
    return Map.of();
  }
}
