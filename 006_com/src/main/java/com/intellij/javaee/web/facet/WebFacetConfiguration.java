package com.intellij.javaee.web.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.util.List;

/**
 * The settings of a web facet: its web roots and the descriptors it is configured with.
 */
public interface WebFacetConfiguration extends FacetConfiguration, com.intellij.javaee.facet.JavaeeFacetConfiguration {
  List<WebRootData> getWebRoots();

  ConfigFileInfoSet getDescriptorsConfiguration();
}
