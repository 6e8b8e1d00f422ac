package com.intellij.javaee.application.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;

/**
 * The settings of a Java EE application facet: the descriptors it is configured with.
 */
public interface JavaeeApplicationFacetConfiguration extends FacetConfiguration, com.intellij.javaee.facet.JavaeeFacetConfiguration {
  ConfigFileInfoSet getDescriptorsConfiguration();
}
