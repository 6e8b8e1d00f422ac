package com.intellij.jpa.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;

/** The configuration of a JPA facet: its descriptors. */
public interface JpaFacetConfiguration extends FacetConfiguration {
  ConfigFileInfoSet getDescriptorsConfiguration();
}
