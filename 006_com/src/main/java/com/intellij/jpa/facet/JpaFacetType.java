package com.intellij.jpa.facet;

import com.intellij.facet.FacetType;

/** The type of JPA facets. */
public class JpaFacetType extends FacetType<JpaFacet, JpaFacetConfiguration> {
  public JpaFacetType() {
    super(JpaFacet.ID, "jpa", "JPA");
  }

  /** The registered JPA facet type. */
  public static JpaFacetType getInstance() {
    return findInstance(JpaFacetType.class);
  }
}
