// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

/** The registered facet types. */
public class FacetTypeRegistry {
  public static FacetTypeRegistry getInstance() {
    return new FacetTypeRegistry();
  }

  /** The registered facet type of that id (the same id object, or one of the same string), or null. */
  @SuppressWarnings("unchecked")
  public <F extends Facet, C extends FacetConfiguration> FacetType<F, C> findFacetType(FacetTypeId<F> id) {
    for (FacetType type : FacetType.EP_NAME.getExtensionList()) {
      if (type.getId() == id || type.getId() != null && String.valueOf(type.getId()).equals(String.valueOf(id))) return type;
    }
    return null;
  }
}
