package com.intellij.javaee.ejb.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;

/**
 * The settings of an EJB facet: the descriptors it is configured with.
 */
public interface EjbFacetConfiguration extends FacetConfiguration {
  ConfigFileInfoSet getDescriptorsConfiguration();
}
