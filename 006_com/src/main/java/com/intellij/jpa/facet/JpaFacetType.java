/*
 * Defines the JPA facet type: its id from JpaFacet, string id "jpa" and presentable name "JPA",
 * how default configurations are built and how facets are created. Every new configuration gets a
 * ConfigFileInfoSet over one shared provider of two descriptor kinds, persistence.xml and orm.xml.
 * Facets are JpaFacetImpl objects bound to the module, name, configuration and underlying facet
 * passed in.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.openapi.module.Module;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

/** The type of JPA facets. */
public class JpaFacetType extends FacetType<JpaFacet, JpaFacetConfiguration> {
  /** The descriptors a JPA facet is configured with: persistence.xml and orm.xml. */
  private static final ConfigFileMetaDataProvider DESCRIPTORS = new ConfigFileMetaDataProvider() {
    @Override
    public ConfigFileMetaData[] getMetaData() {
      // A new array is built on each call, so a caller changing it does not affect the next
      // caller.
      return new ConfigFileMetaData[]{JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
        JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA};
    }
  };

  public JpaFacetType() {
    super(JpaFacet.ID, "jpa", "JPA");
  }

  /** The registered JPA facet type. */
  public static JpaFacetType getInstance() {
    // findInstance returns the instance the platform registered, not a new object.
    return findInstance(JpaFacetType.class);
  }

  @Override
  public JpaFacetConfiguration createDefaultConfiguration() {
    // Each default configuration gets its own ConfigFileInfoSet, while the DESCRIPTORS provider is
    // shared by all of them.
    return new JpaFacetConfigurationImpl(new ConfigFileInfoSet(DESCRIPTORS));
  }

  @Override
  public JpaFacet createFacet(Module module, String name, JpaFacetConfiguration configuration, Facet underlyingFacet) {
    return new JpaFacetImpl(this, module, name, configuration, underlyingFacet);
  }
}
