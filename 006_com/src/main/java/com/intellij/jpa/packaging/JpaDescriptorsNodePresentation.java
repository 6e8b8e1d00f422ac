package com.intellij.jpa.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.packaging.ui.TreeNodePresentation;

/** Shows a JPA descriptors element of an artifact's layout by its facet and module. */
public class JpaDescriptorsNodePresentation extends TreeNodePresentation {
  private final FacetPointer<JpaFacet> myFacetPointer;

  public JpaDescriptorsNodePresentation(FacetPointer<JpaFacet> facetPointer) {
    myFacetPointer = facetPointer;
  }

  @Override
  public String getPresentableName() {
    return myFacetPointer == null ? "JPA Descriptors" : "JPA Descriptors of '" + myFacetPointer.getFacetName() + "' (" + myFacetPointer.getModuleName() + ")";
  }
}
