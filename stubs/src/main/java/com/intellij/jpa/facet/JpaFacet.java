// Stand-in for the host platform: only what the parts call.
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;

/**
 * A module's JPA facet (006_com's {@code JpaFacetImpl} implements it; it stands here as 111_integration, built without
 * 006_com, names it).
 */
public class JpaFacet extends Facet<JpaFacetConfiguration> implements PersistenceFacet {
  public static final com.intellij.facet.FacetTypeId<JpaFacet> ID = new com.intellij.facet.FacetTypeId<>("jpa");

  public JpaFacet() {
    this(null, null, null, null, null);
  }

  public JpaFacet(FacetType facetType, Module module, String name, JpaFacetConfiguration configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @Override
  public Module getModule() {
    return super.getModule();
  }

  /** The facet's persistence.xml root, its descriptors merged. */
  public com.intellij.javaee.model.xml.persistence.Persistence getMergedPersistenceRoot() {
    return null;
  }

  /** The module's persistence.xml root. */
  public com.intellij.javaee.model.xml.persistence.Persistence getPersistenceRoot() {
    return null;
  }

  /** The facet's persistence.xml descriptor. */
  public com.intellij.util.descriptors.ConfigFile getMainDeploymentDescriptor() {
    return null;
  }

  /** The facet's default orm.xml descriptor. */
  public com.intellij.util.descriptors.ConfigFile getDefaultORMDescriptor() {
    return null;
  }

  /** The naming strategy the facet sets for the unit, or null. */
  public String getNamingStrategy(com.intellij.persistence.model.PersistencePackage unit) {
    return null;
  }

  /** The registered facet type of JPA facets. */
  public static FacetType<JpaFacet, JpaFacetConfiguration> getJpaFacetType() {
    return com.intellij.facet.FacetTypeRegistry.getInstance().findFacetType(ID);
  }

  /** The module's JPA facet, or null. */
  public static JpaFacet getInstance(com.intellij.openapi.module.Module module) {
    java.util.Iterator<JpaFacet> facets = com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(ID).iterator();
    return facets.hasNext() ? facets.next() : null;
  }
}
