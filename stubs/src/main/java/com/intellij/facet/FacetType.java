// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.extensions.ExtensionPointName;

public class FacetType<F, C> {
  public static final ExtensionPointName<FacetType> EP_NAME = ExtensionPointName.create("com.intellij.facetType", FacetType.class);

  private final FacetTypeId<F> myId;
  private final String myStringId;
  private final String myPresentableName;

  public FacetType() {
    this(null, null, null);
  }

  public FacetType(FacetTypeId<F> id, String stringId, String presentableName) {
    myId = id;
    myStringId = stringId;
    myPresentableName = presentableName;
  }

  /** The registered facet type of that class, or null. */
  public static <T extends FacetType> T findInstance(Class<T> type) {
    return EP_NAME.findExtension(type);
  }

  public FacetTypeId<F> getId() {
    return myId;
  }

  public String getStringId() {
    return myStringId;
  }

  public String getPresentableName() {
    return myPresentableName;
  }

  public String getDefaultFacetName() {
    return myPresentableName;
  }

  public javax.swing.Icon getIcon() {
    return null;
  }

  /**
   * The platform's FacetType declares this and createFacet abstract, so every real type must
   * supply them; this stub returns null, so a subclass that does not override either gives no
   * settings and no facet.
   */
  public C createDefaultConfiguration() {
    return null;
  }

  public F createFacet(com.intellij.openapi.module.Module module, String name, C configuration, Facet underlyingFacet) {
    return null;
  }
}
